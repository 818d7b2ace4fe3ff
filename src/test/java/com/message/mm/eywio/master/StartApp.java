/*
 * Renders each screen for a person to look at. It builds the splash and advances the main looper
 * two seconds so the splash queues the main screen, then builds MnActivity from that intent and
 * visits the three pager tabs. For each screen it prints the visible texts and draws the decor
 * view into a PNG, which needs native graphics mode to give real pixels.
 */
package com.message.mm.eywio.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the launcher with the App that the manifest names, lets the
 * splash open the main screen, prints each screen's texts and writes a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SphActivity splash = Robolectric.buildActivity(SphActivity.class).setup().get();
        show(splash, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash's shadow gives the intent it queued, so the main screen is built with the
        // same extras.
        MnActivity main = Robolectric.buildActivity(MnActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        for (int tab = 0; tab < 3; tab++) {
            // Switching tabs without animation and idling lets the tab's fragment attach before
            // the capture.
            pager.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
            show(main, "main-tab" + tab);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height, so show relies on setup() having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    private static void printTexts(View view) {
        // Depth-first walk: an INVISIBLE or GONE view is skipped together with its whole subtree,
        // and empty texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
