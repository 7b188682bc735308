/*
 * Shows lessons in a RecyclerView, one row per lesson with its image, name and step count,
 * optionally narrowed to favorites. The constructor calls filterIsFavorite. That method either
 * replaces the held list with a new list of favorite lessons or keeps the passed list, and every
 * row indexes into whichever list is held. The nested RecyclerTouchListener turns taps and long
 * presses on a row into ClickListener calls with that row's position, without consuming the touch.
 */
package cyrator.appdrawingcartooncharactersstepbystep;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class DrawingCartoonCharacters_StepByStepAdapter extends RecyclerView.Adapter<DrawingCartoonCharacters_StepByStepAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * List the rows are drawn from; in favorites mode it is a separate filtered copy, so its
     * positions need not match the source list's positions.
     */
    private List<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps;
    private boolean isFavorite;


    /**
     * Caches the title, step-count and image views found once per inflated row, so binding does no
     * view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text,
                textSteps;


        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            text = view.findViewById(R.id.textViewTitle);
            textSteps = view.findViewById(R.id.textSteps);
        }

    }


    public DrawingCartoonCharacters_StepByStepAdapter(Context mContext, List<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps, boolean isFavorite) {
        this.isFavorite = isFavorite;
        this.mContext = mContext;
        this.listDrawingCartoonCharacterStepBySteps = listDrawingCartoonCharacterStepBySteps;
        // Filtering here means a favorites adapter holds only favorite lessons before its first
        // bind.
        filterIsFavorite(this.listDrawingCartoonCharacterStepBySteps);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_drawing_cartoon_character, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ListDrawingCartoonCharacters_StepByStep lesson = listDrawingCartoonCharacterStepBySteps.get(position);
        // Glide shows a half-size thumbnail first, crossfades to the full image, and keeps both
        // the source and the resized result in its disk cache.
        Glide.with(mContext).load(lesson.getImage())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        holder.text.setText(lesson.getName());
        // The step count is appended straight after the localized steps string, with no separator
        // added between them.
        holder.textSteps.setText(mContext.getResources().getString(R.string.steps) + lesson.getDrawingCartoonCharacterStepBySteps().size());
    }

    @Override
    public int getItemCount() {
        // A null list, possible when filterIsFavorite is given null outside favorites mode, shows
        // zero rows instead of throwing.
        if (listDrawingCartoonCharacterStepBySteps == null) {
            return 0;
        } else {
            return listDrawingCartoonCharacterStepBySteps.size();
        }
    }

    /**
     * Builds the held list from the given source: in favorites mode, a new list of the lessons
     * whose isFavorite() is true, in source order; otherwise the source list itself. Every row is
     * then redrawn. In favorites mode a null source throws NullPointerException in the loop.
     */
    public void filterIsFavorite(List<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps) {
        if (isFavorite) {
            ArrayList<ListDrawingCartoonCharacters_StepByStep> favorites = new ArrayList<>();
            for (ListDrawingCartoonCharacters_StepByStep lesson : listDrawingCartoonCharacterStepBySteps) {
                if (lesson.isFavorite()) {
                    favorites.add(lesson);
                }
            }
            this.listDrawingCartoonCharacterStepBySteps = favorites;
        } else {
            this.listDrawingCartoonCharacterStepBySteps = listDrawingCartoonCharacterStepBySteps;
        }
        notifyDataSetChanged();
    }


    /**
     * Turns raw touches on the RecyclerView into row clicks and long clicks by passing them
     * through a GestureDetector.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent report a completed
                    // tap, which onInterceptTouchEvent turns into onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // The reported position is the adapter position of the row under the
                        // finger; touches outside any row are ignored.
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returning false leaves scrolling and all other touch handling to the
            // RecyclerView; clicks are only reported as a side effect.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Callbacks that receive the touched row view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
