/*
 * Main screen. It downloads a JSON array of drawing lessons, merges it with the copy saved in
 * SharedPreferences so saved favorite flags and step objects carry over, saves the result, and
 * then builds two tabs, all lessons and favorites, over that one list. With no active network, or
 * when the request fails, the saved copy is used unchanged. Data passes through the
 * listDrawingCartoonCharacterStepBySteps field, which must be set before addFragmentToPageAdapter
 * runs.
 */
package cyrator.appdrawingcartooncharactersstepbystep;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * The single lesson list; both tab fragments receive this same object.
     */
    private ArrayList<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps;
    SharedPreferences sPreferences;
    public static final String SAVE_PREF_NAME = "DrawingCartoonCharacters_StepByStep";
    public static final String KEY_SAVE_ARRAY_LIST = "keyAllDrawingCartoonCharacters_StepByStep";
    /**
     * Base address of the lesson JSON; getResponse appends the json_key string resource to it.
     */
    private static String linkJson;
    ViewPagerAdapter pagerAdapter;
    ViewPager mViewPager;
    TabLayout mTabLayout;
    ProgressDialog pDialog;
    static final String IdAppAdmob = "ca-app-pub-0000000000000000~0000000000";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, IdAppAdmob);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Assigned here so the one append in getResponse gives exactly the base plus the key.
        linkJson = "https://drive.google.com/uc?export=download&confirm=no_antivirus&id=";
        sPreferences = getSharedPreferences(SAVE_PREF_NAME, Context.MODE_PRIVATE);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tablayout);
        // The fragments are created only after data arrives, from saved data if the download
        // fails, or at once from saved data when offline. Tab pages therefore appear later on the
        // network path.
        getResponse();
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Asks the pager adapter to refresh the list shown in the newly selected tab.
                pagerAdapter.updateRecyclerView(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.polisy:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.url_polisy)));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException exception) {

                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_actionbar, menu);
        return true;
    }

    private void addFragmentToPageAdapter() {
        // All lessons is page 0 and favorites is page 1. Both fragments get the same list, and the
        // pager adapter is set only after both are added.
        pagerAdapter.addFragment(RecyclerViewFragment.newInstance(false, listDrawingCartoonCharacterStepBySteps), getString(R.string.all));
        pagerAdapter.addFragment(RecyclerViewFragment.newInstance(true, listDrawingCartoonCharacterStepBySteps), getString(R.string.favorites));
        mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Merges by position only: response lesson i is paired with saved lesson i. When one exists,
     * its saved steps are first trimmed to the response's step count and its favorite flag is
     * copied. Each response step is then found in that list with indexOf, so matching follows that
     * class's equals; a found step gets the new name, image and content, and an unfound step is
     * appended. Example: 5 saved steps and 3 in the response leave 3 steps, each updated in place
     * or appended.
     */
    private void loaderJson(JSONArray response) {
        listDrawingCartoonCharacterStepBySteps = new ArrayList<>();
        ArrayList<ListDrawingCartoonCharacters_StepByStep> savedLessons = getSavedLessonsDrawing();

        // A malformed entry is logged and left out of the list; lesson ids come from i, the index
        // in the response.
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                JSONArray contentSteps = obj.getJSONArray("content_steps");
                String name = obj.getString("name");
                String image = obj.getString("image");
                ListDrawingCartoonCharacters_StepByStep lesson = new ListDrawingCartoonCharacters_StepByStep(i, name, image);
                // Only runs when a saved lesson exists at this same index; otherwise the lesson
                // keeps whatever steps its constructor gives it.
                if (savedLessons.size() != 0 && i < savedLessons.size()) {
                    lesson.setDrawingCartoonCharacterStepBySteps(cutArray(contentSteps.length(), savedLessons.get(i).getDrawingCartoonCharacterStepBySteps()));
                    lesson.setFavorite(savedLessons.get(i).isFavorite());
                }
                for (int j = 0; j < contentSteps.length(); j++) {
                    JSONObject objJ = contentSteps.getJSONObject(j);
                    DrawingCartoonCharacters_StepByStep step = new DrawingCartoonCharacters_StepByStep(j, lesson.getName(), objJ.getString("image"), objJ.getString("content"));
                    int indexFind = lesson.getDrawingCartoonCharacterStepBySteps().indexOf(step);
                    if (indexFind != -1) {
                        lesson.getDrawCartoonCharacter(indexFind).setName(step.getName());
                        lesson.getDrawCartoonCharacter(indexFind).setImage(step.getImage());
                        lesson.getDrawCartoonCharacter(indexFind).setContent(step.getContent());
                    } else {
                        lesson.addDrawCartoonCharacter(step);
                    }
                }
                listDrawingCartoonCharacterStepBySteps.add(lesson);
            } catch (JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
            }
        }
        // Saving also stores the merged list back into the field that the fragments are built
        // from.
        saveDataLearnCartoonCharacters(listDrawingCartoonCharacterStepBySteps);
    }

    private void getResponse() {
        linkJson += getString(R.string.json_key);
        pDialog = new ProgressDialog(this);
        // A null active network means offline, so the saved copy is used instead of a request.
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            pDialog.setMessage("Loading data...");
            pDialog.show();
            JsonArrayRequest request = new JsonArrayRequest(linkJson,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // loaderJson must run first, because it fills the field that
                            // addFragmentToPageAdapter hands to the fragments.
                            loaderJson(response);
                            pDialog.dismiss();
                            addFragmentToPageAdapter();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Snackbar.make(mViewPager, "Error: " + error.getMessage(), Snackbar.LENGTH_LONG).show();
                    pDialog.dismiss();
                    // On failure the last saved list is shown; it is empty when nothing has been
                    // saved yet.
                    listDrawingCartoonCharacterStepBySteps = getSavedLessonsDrawing();
                    addFragmentToPageAdapter();
                }
            });
            // A new Volley queue is made for this one request.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(request);
        } else {
            Snackbar.make(mViewPager, "Conected to internet...", Snackbar.LENGTH_LONG).show();
            listDrawingCartoonCharacterStepBySteps = getSavedLessonsDrawing();
            addFragmentToPageAdapter();
        }
    }

    /**
     * Removes items from the end of the given list in place until its size is at most length, then
     * returns that same list. For example, length 3 with 5 steps drops the last two, and a list
     * already short enough comes back unchanged.
     */
    private ArrayList<DrawingCartoonCharacters_StepByStep> cutArray(int length, ArrayList<DrawingCartoonCharacters_StepByStep> steps) {
        while (steps.size() > length) {
            steps.remove(steps.size() - 1);
        }
        return steps;
    }

    /**
     * Writes the whole list as Gson JSON under KEY_SAVE_ARRAY_LIST; apply() stores it without
     * waiting for the disk write.
     */
    void saveDataLearnCartoonCharacters(ArrayList<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps) {
        sPreferences
                .edit()
                .putString(KEY_SAVE_ARRAY_LIST, new Gson().toJson(listDrawingCartoonCharacterStepBySteps))
                .apply();
        this.listDrawingCartoonCharacterStepBySteps = listDrawingCartoonCharacterStepBySteps;
    }

    /**
     * Returns an empty list when nothing is saved; otherwise Gson rebuilds the list, with the
     * TypeToken supplying the element type that erasure would lose.
     */
    private ArrayList<ListDrawingCartoonCharacters_StepByStep> getSavedLessonsDrawing() {
        ArrayList<ListDrawingCartoonCharacters_StepByStep> listDrawingCartoonCharacterStepBySteps = new ArrayList<>();
        String arrayListJson = sPreferences.getString(KEY_SAVE_ARRAY_LIST, "");
        Type type = new TypeToken<ArrayList<ListDrawingCartoonCharacters_StepByStep>>() {
        }.getType();
        if (!arrayListJson.isEmpty()) {
            listDrawingCartoonCharacterStepBySteps = new Gson().fromJson(arrayListJson, type);
        }
        return listDrawingCartoonCharacterStepBySteps;
    }
}
