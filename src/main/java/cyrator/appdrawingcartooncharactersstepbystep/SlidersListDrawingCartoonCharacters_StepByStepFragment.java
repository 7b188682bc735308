/*
 * Shows one lesson in a dialog: its title, a favorite check box and a ViewPager with one page per
 * step, each an image and a text. newInstance stores the whole lesson list, the tapped row's
 * position and whether the row came from the favorites tab. When the view is built, getLesson
 * resolves these into one lesson, counting only favorites in the second case. Ticking the box
 * changes that lesson object inside the shared list and passes the whole list to the activity to
 * save.
 */
package cyrator.appdrawingcartooncharactersstepbystep;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Shows one lesson: its name, its steps as slides, and the check box that marks it favorite.
 */
public class SlidersListDrawingCartoonCharacters_StepByStepFragment extends DialogFragment {
    /**
     * The caller's own list, not a copy, so a favorite set here shows in that list as well.
     */
    private ArrayList<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps;
    private int position;
    private boolean isFavorite;

    /**
     * position indexes the list that the tapped tab shows: with isFavorite true, the favorites of
     * the full list.
     */
    static SlidersListDrawingCartoonCharacters_StepByStepFragment newInstance(ArrayList<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps, int position, boolean isFavorite) {
        SlidersListDrawingCartoonCharacters_StepByStepFragment fragment = new SlidersListDrawingCartoonCharacters_StepByStepFragment();
        fragment.listDrawingCartoonCharacterStepBySteps = listDrawingCartoonCharacterStepBySteps;
        fragment.position = position;
        fragment.isFavorite = isFavorite;
        return fragment;
    }

    private ListDrawingCartoonCharacters_StepByStep getLesson() {
        if (!isFavorite) {
            return listDrawingCartoonCharacterStepBySteps.get(position);
        }
        // Only favorites are counted, and favorites++ == position compares before it increments:
        // with lessons A, B (favorite) and C (favorite) and position 1, B gives 0 != 1 and raises
        // the count to 1, then C gives 1 == 1 and is returned.
        int favorites = 0;
        for (ListDrawingCartoonCharacters_StepByStep lesson : listDrawingCartoonCharacterStepBySteps) {
            if (lesson.isFavorite() && favorites++ == position) {
                return lesson;
            }
        }
        // Reached when there are no more than position favorites.
        throw new IndexOutOfBoundsException("No favorite at " + position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resolved once into a final local, so the check box listener and every pager page work on
        // this one lesson object for as long as the dialog is open.
        final ListDrawingCartoonCharacters_StepByStep lesson = getLesson();
        View view = inflater.inflate(R.layout.sliders_fragment, container, false);
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(lesson.getName());
        CheckBox checkBoxFavorite = view.findViewById(R.id.checkBoxFavorite);
        // The box is set before the listener is attached, so showing the stored mark doesn't
        // trigger a save.
        checkBoxFavorite.setChecked(lesson.isFavorite());
        checkBoxFavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved at once, so that an offline start and the next merge keep the mark.
                lesson.setFavorite(isChecked);
                ((MainActivity) getActivity()).saveDataLearnCartoonCharacters(listDrawingCartoonCharacterStepBySteps);
            }
        });
        ViewPager viewPager = view.findViewById(R.id.viewPagerSteps);
        // True makes the pager draw later pages first, and CubeTransformer rotates each page about
        // its edge as it moves.
        viewPager.setPageTransformer(true, new CubeTransformer());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read on every call, so the page count follows the lesson's current step list.
                return lesson.getDrawingCartoonCharacterStepBySteps().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated unattached, added by hand and returned as its own key,
                // which isViewFromObject compares by identity and destroyItem removes.
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.slide_step, container, false);
                // This position is the page index, which hides the fragment's field of the same
                // name.
                DrawingCartoonCharacters_StepByStep step = lesson.getDrawCartoonCharacter(position);
                // thumbnail(0.5f) shows a half-size load of the same image first, crossFade fades
                // the full one in, and ALL keeps both the source and the resized image in the disk
                // cache.
                Glide.with(getContext()).load(step.getImage())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) page.findViewById(R.id.image_view));
                ((TextView) page.findViewById(R.id.textContent)).setText(step.getContent());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return view;
    }
}
