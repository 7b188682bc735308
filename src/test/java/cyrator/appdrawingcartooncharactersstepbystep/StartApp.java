package cyrator.appdrawingcartooncharactersstepbystep;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.DriveServer;

/**
 * The start: MainActivity under Robolectric, with the download server stand-in. It prints the rows
 * of the All tab and saves a screenshot as target/screenshot.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the app and runs the main looper until the tab pages or a Snackbar are up, as Volley
     * answers there.
     */
    static MainActivity start() throws Exception {
        DriveServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 400 && activity.mViewPager.getAdapter() == null && snackbar(activity) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String snackbar(MainActivity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The rows that the tab's page shows, each as "name | steps label". */
    static List<String> rows(MainActivity activity, int tab) {
        RecyclerView list = (RecyclerView) activity.pagerAdapter.getItem(tab).getView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.textViewTitle)).getText() + " | " + ((TextView) row.findViewById(R.id.textSteps)).getText());
        }
        return rows;
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            idle();
        }
        for (String row : rows(activity, 0)) {
            System.out.println(row);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
