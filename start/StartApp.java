/*
 * Walks the app the way a user would: from the splash screen, through the agreement dialog, to
 * each of the four main tabs. SiteServer answers on a local port during the walk. Each screen's
 * decor view goes through show(), which lays it out at 1080 wide, prints its visible non-empty
 * texts and writes a PNG. Between tab clicks, settle() gives background work time to post its
 * results.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.calendar.ui.MainUI;
import com.cyvalix.calendar.ui.SplashUI;
import com.tomato.meta.calendar.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from its launcher intent under Robolectric, prints
 * what each screen shows and saves a picture of it under target/screens/. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before any activity exists, so the site.history, site.horoscope and
        // site.sunrise properties already hold its base URL; stop() at the end puts back their
        // earlier values.
        SiteServer sites = SiteServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.tomato.meta.calendar", SplashUI.class.getName());
        // setup() takes the splash activity through its lifecycle to visible. The agreement it
        // shows is then the newest dialog Robolectric has recorded.
        Activity splash = Robolectric.buildActivity(SplashUI.class, launcher).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("splash", splash.getWindow().getDecorView());
        show("agreement", agreement.getWindow().getDecorView());

        // Confirming makes the splash request the next activity. Robolectric only records that
        // intent, so the intent is read back and MainUI is built from it by hand.
        agreement.findViewById(R.id.tvConfirm).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainUI.class, next).setup().get();
        // tabs and names are parallel arrays. At i = 2, the history tab is clicked and saved as
        // main-history.png.
        int[] tabs = {R.id.tabCalendar, R.id.tabImportant, R.id.tabHistory, R.id.tabSetting};
        String[] names = {"calendar", "reminder-days", "history", "settings"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            show("main-" + names[i], main.getWindow().getDecorView());
        }
        sites.stop();
    }

    /** Lets the pages load in the background and their results reach the screen. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms give background work about two seconds. After each sleep, idle()
        // runs whatever has been posted to the paused main looper, and that is how loaded results
        // reach the views.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(String name, View root) {
        // The width is exactly 1080 and the height at most 1920, so a taller screen is cut off and
        // a shorter one keeps its own height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + ":" + texts);
        // A drawing failure, such as a zero width or height that createBitmap rejects, is printed
        // and the walk continues.
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            // This creates target/screens relative to the working directory on the first save.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("(no picture: " + e + ")");
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are added depth-first, a parent before its children, so the printed order follows
        // the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
