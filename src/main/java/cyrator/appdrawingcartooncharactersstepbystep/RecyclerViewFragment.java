/*
 * One tab page. It lists lessons through the adapter, either all of them or only favorites, and a
 * tap on a row opens a slider dialog for that lesson. An interstitial ad is shown first when one
 * is loaded. newInstance puts the shared list and the favorites flag straight into fields, and
 * onCreateView builds the adapter from them. updateIsFavorite later re-filters that adapter from
 * the same list. The ad is loaded when the view is created and loaded again each time it is
 * closed.
 */
package cyrator.appdrawingcartooncharactersstepbystep;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class RecyclerViewFragment extends Fragment {
    public static final String TAG = "RecyclerViewFragment";
    private DrawingCartoonCharacters_StepByStepAdapter drawingCartoonCharactersStepByStepAdapter;
    private RecyclerView recyclerView;
    private boolean isFavorite;
    private ArrayList<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps;
    private InterstitialAd mInterstitialAd;

    /**
     * Values go directly into fields, not an arguments Bundle; setRetainInstance(true) in
     * onCreateView keeps this instance, and so these fields, across configuration changes.
     */
    static RecyclerViewFragment newInstance(boolean isFavorite, ArrayList<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps) {
        RecyclerViewFragment recyclerViewFragment = new RecyclerViewFragment();
        recyclerViewFragment.isFavorite = isFavorite;
        recyclerViewFragment.listDrawingCartoonCharacterStepBySteps = listDrawingCartoonCharacterStepBySteps;
        return recyclerViewFragment;
    }

    /**
     * A fragment built without newInstance starts with an empty list, so it shows no rows rather
     * than holding null.
     */
    public RecyclerViewFragment() {
        listDrawingCartoonCharacterStepBySteps = new ArrayList<>();
    }

    private void createAdMob() {
        MobileAds.initialize(getContext(), MainActivity.IdAppAdmob);
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Loading a new ad on close means a later tap can show a fresh one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Does nothing until onCreateView has built the adapter.
     */
    public void updateIsFavorite() {
        if (drawingCartoonCharactersStepByStepAdapter != null) {
            drawingCartoonCharactersStepByStepAdapter.filterIsFavorite(listDrawingCartoonCharacterStepBySteps);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setRetainInstance(true);
        createAdMob();
        LinearLayoutManager linear_layout_manager = new LinearLayoutManager(getContext());
        View view = inflater.inflate(R.layout.recyclerwiew_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        drawingCartoonCharactersStepByStepAdapter = new DrawingCartoonCharacters_StepByStepAdapter(getContext(), listDrawingCartoonCharacterStepBySteps, isFavorite);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linear_layout_manager);
        recyclerView.setAdapter(drawingCartoonCharactersStepByStepAdapter);
        recyclerView.addOnItemTouchListener(new DrawingCartoonCharacters_StepByStepAdapter.RecyclerTouchListener(getContext(), recyclerView, new DrawingCartoonCharacters_StepByStepAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The ad is shown only if it has finished loading; the lesson dialog opens either
                // way.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // The dialog gets the fragment's full list, the tapped row's position and the
                // favorites flag, and is shown through the activity's fragment manager.
                SlidersListDrawingCartoonCharacters_StepByStepFragment.newInstance(listDrawingCartoonCharacterStepBySteps, position, isFavorite).show(getActivity().getSupportFragmentManager().beginTransaction(), "SlidersListDrawingCartoonCharacters_StepByStepFragment");
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
