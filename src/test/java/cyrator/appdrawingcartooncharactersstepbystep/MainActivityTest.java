/*
 * Runs MainActivity under Robolectric and checks what a user sees and what gets saved. The cases
 * are the policy menu link, the tab rows after an online start, after an offline start and after a
 * failed download, the slides a tapped row opens, a favorite marked in those slides, and the cube
 * page turn. Most tests first write two lessons as Gson JSON into the app's preferences and start
 * through StartApp.start, which serves the downloaded lessons and waits for the tab pages or a
 * Snackbar. The tests then read the rows as "name | steps" strings and read the saved JSON back.
 */
package cyrator.appdrawingcartooncharactersstepbystep;

import static cyrator.appdrawingcartooncharactersstepbystep.StartApp.idle;
import static cyrator.appdrawingcartooncharactersstepbystep.StartApp.rows;
import static cyrator.appdrawingcartooncharactersstepbystep.StartApp.snackbar;
import static cyrator.appdrawingcartooncharactersstepbystep.StartApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same preferences file the activity uses, so lessons written here are the ones it loads,
     * and what it saves can be read back.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SAVE_PREF_NAME, Context.MODE_PRIVATE);

    /** Saves Happy Cat with one old step, then Little Dog marked favorite with five. */
    private void saveLessons() {
        // Lesson and step ids are their indexes, and steps are equal by id, which is how a start
        // over saved data matches each downloaded step to a saved one.
        ListDrawingCartoonCharacters_StepByStep cat = new ListDrawingCartoonCharacters_StepByStep(0, "Happy Cat", "");
        cat.addDrawCartoonCharacter(new DrawingCartoonCharacters_StepByStep(0, "Happy Cat", "", "old"));
        ListDrawingCartoonCharacters_StepByStep dog = new ListDrawingCartoonCharacters_StepByStep(1, "Little Dog", "");
        // Little Dog, the second lesson, is the only favorite.
        dog.setFavorite(true);
        for (int i = 0; i < 5; i++) {
            dog.addDrawCartoonCharacter(new DrawingCartoonCharacters_StepByStep(i, "Little Dog", "", "old"));
        }
        // commit writes synchronously, so the JSON is stored before start() runs.
        preferences.edit().putString(MainActivity.KEY_SAVE_ARRAY_LIST, new Gson().toJson(Arrays.asList(cat, dog))).commit();
    }

    private List<ListDrawingCartoonCharacters_StepByStep> saved() {
        return new Gson().fromJson(preferences.getString(MainActivity.KEY_SAVE_ARRAY_LIST, ""), new TypeToken<ArrayList<ListDrawingCartoonCharacters_StepByStep>>() {
        }.getType());
    }

    /** Taps a row as a finger does, and returns the slides dialog that the tap opened. */
    private static View tap(MainActivity activity, int tab, int row) {
        // The page fragment's view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) activity.pagerAdapter.getItem(tab).getView();
        View child = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same moment, 5 px inside the row's top-left corner, read as a
        // tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, child.getX() + 5, child.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, child.getX() + 5, child.getY() + 5, 0));
        idle();
        // The tag is the one the dialog is shown with.
        return activity.getSupportFragmentManager().findFragmentByTag("SlidersListDrawingCartoonCharacters_StepByStepFragment").getView();
    }

    @Test
    public void privacyPolicyItemOpensThePolicyPage() throws Exception {
        MainActivity activity = start();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu().findItem(R.id.polisy);
        activity.onOptionsItemSelected(item);
        // Robolectric records the started intent rather than opening it, so its action and URL can
        // be checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.url_polisy), intent.getDataString());
    }

    @Test
    public void onlineStartListsAndSavesTheDownloadedLessons() throws Exception {
        MainActivity activity = start();
        // Three lessons are downloaded with 4, 3 and 2 steps; nothing was saved before, so no
        // lesson is a favorite and the Favorites tab is empty.
        assertEquals(Arrays.asList("Happy Cat | Steps: 4", "Little Dog | Steps: 3", "Funny Bird | Steps: 2"), rows(activity, 0));
        assertEquals(Arrays.asList(), rows(activity, 1));
        assertEquals("Funny Bird", saved().get(2).getName());
        assertEquals("Add a triangle beak and two wings.", saved().get(2).getDrawCartoonCharacter(1).getContent());
    }

    @Test
    public void startOverSavedLessonsKeepsFavoritesByPositionAndCutsSteps() throws Exception {
        saveLessons();
        MainActivity activity = start();
        // Dog's five saved steps are cut to three and updated in place, not appended to.
        assertEquals(Arrays.asList("Happy Cat | Steps: 4", "Little Dog | Steps: 3", "Funny Bird | Steps: 2"), rows(activity, 0));
        // The favorite is kept by position: the saved second lesson was marked, so the downloaded
        // second lesson is marked.
        assertEquals(Arrays.asList("Little Dog | Steps: 3"), rows(activity, 1));
        List<ListDrawingCartoonCharacters_StepByStep> saved = saved();
        assertTrue(saved.get(1).isFavorite());
        // The downloaded text has replaced "old", so the saved steps were overwritten.
        assertEquals("Draw a rounded square for the head.", saved.get(1).getDrawCartoonCharacter(0).getContent());
        assertEquals("Draw a circle for the head.", saved.get(0).getDrawCartoonCharacter(0).getContent());
    }

    @Test
    public void offlineStartListsTheSavedLessons() throws Exception {
        saveLessons();
        // With no active network the activity starts offline: it shows the Snackbar and lists the
        // saved lessons.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals("Conected to internet...", snackbar(activity));
        // The saved step counts, 1 and 5, are unchanged, so no download was merged.
        assertEquals(Arrays.asList("Happy Cat | Steps: 1", "Little Dog | Steps: 5"), rows(activity, 0));
    }

    @Test
    public void failedDownloadShowsTheErrorAndListsTheSavedLessons() throws Exception {
        saveLessons();
        // The server looks for files in this folder on each request; the folder doesn't exist, so
        // every request gets a 404 and the download fails.
        System.setProperty("drive.dir", "target/no-such-folder");
        try {
            MainActivity activity = start();
            assertTrue(snackbar(activity), snackbar(activity).startsWith("Error: "));
            // The progress dialog must be closed on the error path too.
            assertFalse(activity.pDialog.isShowing());
            assertEquals(Arrays.asList("Happy Cat | Steps: 1", "Little Dog | Steps: 5"), rows(activity, 0));
        } finally {
            // Cleared in finally so that later tests in the same JVM are served from stubs/drive
            // again.
            System.clearProperty("drive.dir");
        }
    }

    @Test
    public void tapOpensTheSlidesOfTheTappedLesson() throws Exception {
        saveLessons();
        MainActivity activity = start();
        // Row 0 of the All tab is Happy Cat, which has 4 steps after the download.
        View dialog = tap(activity, 0, 0);
        assertEquals("Happy Cat", ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(4, ((ViewPager) dialog.findViewById(R.id.viewPagerSteps)).getAdapter().getCount());
        // The first favorite is Little Dog, the second lesson.
        dialog = tap(activity, 1, 0);
        assertEquals("Little Dog", ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(3, ((ViewPager) dialog.findViewById(R.id.viewPagerSteps)).getAdapter().getCount());
    }

    @Test
    public void lessonMarkedFavoriteInTheSlidesIsSavedAndListedInFavorites() throws Exception {
        saveLessons();
        MainActivity activity = start();
        // Row 2 is Funny Bird; the click ticks the box, and the box saves at once, so the saved
        // JSON already shows the mark.
        tap(activity, 0, 2).findViewById(R.id.checkBoxFavorite).performClick();
        assertTrue(saved().get(2).isFavorite());
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Running the looper lets the Favorites page refresh after the tab switch; its rows follow
        // the list's order, Little Dog before Funny Bird.
        idle();
        assertEquals(Arrays.asList("Little Dog | Steps: 3", "Funny Bird | Steps: 2"), rows(activity, 1));
    }

    @Test
    public void cubeTransformerTurnsPagesAboutTheirSharedEdge() {
        View page = new View(RuntimeEnvironment.getApplication());
        // Laying the view out gives it a width of 100, so a pivot on its right edge reads as 100.
        page.layout(0, 0, 100, 50);
        // Both expected angles are 80 times the position (-0.5 gives -40, 0.25 gives 20). A page
        // left of center pivots on its right edge, x = 100, and one to the right pivots on its
        // left edge, x = 0.
        new CubeTransformer().transformPage(page, -0.5f);
        assertEquals(100f, page.getPivotX(), 0f);
        assertEquals(-40f, page.getRotationY(), 0f);
        new CubeTransformer().transformPage(page, 0.25f);
        assertEquals(0f, page.getPivotX(), 0f);
        assertEquals(20f, page.getRotationY(), 0f);
    }
}
