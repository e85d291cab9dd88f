/*
 * Launches the app the way the launcher would, against the forum server started by ServerTestBase,
 * and reports the screen the user ends on. Each started activity is built and set up in turn until
 * none starts another, so the last one built is the visible screen. The main looper is then pumped
 * until answered calls the screen ready or ten seconds pass. Finally every shown non-empty text is
 * printed and the decor view is drawn into a PNG.
 */
package com.jalnotro.talk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app (README "Start the app"): with the server stand-in up
 * (ServerTestBase), launch what the launcher would, follow the activities the app starts, wait
 * for the server's answer, then print the visible texts of the last screen and save a screenshot
 * in target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, resume and visible, so an activity that starts another in
            // onCreate has queued it by the next line; a chain of two redirects takes three turns
            // of the loop.
            activity = Robolectric.buildActivity(next, intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10_000;
        // Idling lets the Retrofit callbacks posted to the main looper run. The loop ends after
        // ten seconds without failing, so a screen that never fills is still printed and captured.
        while (!answered(root) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("=== Screen: " + activity.getClass().getName());
        printTexts(root);
        // The qualifiers give a 360x640 dp screen at xhdpi, 2 pixels per dp, so a full-window
        // decor view gives a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run, and the target directory
        // must already exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: target/screenshot.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /** A screen without lists is ready at once; one with lists once one of them has rows. */
    private static boolean answered(View root) {
        java.util.List<RecyclerView> lists = new java.util.ArrayList<>();
        collect(root, lists);
        if (lists.isEmpty()) return true;
        for (RecyclerView list : lists) {
            // A list whose adapter is still unset counts as empty; one filled list is enough even
            // if others are still empty.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) return true;
        }
        return false;
    }

    private static void collect(View view, java.util.List<RecyclerView> lists) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole, with the lists inside it.
        if (!view.isShown()) return;
        if (view instanceof RecyclerView) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
