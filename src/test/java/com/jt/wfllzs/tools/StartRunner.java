/*
 * Starts MainActivity under Robolectric with frame callbacks paused and lets the main looper run
 * one second of queued work. It then lays the window out at a fixed 1080 by 2160 pixels and walks
 * the view tree. Visible non-empty texts go to standard output in tree order, and the drawn window
 * goes to screenshot.png in the working directory. The backend is stopped whatever happens.
 */
package com.jt.wfllzs.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.Backend;

/**
 * The README's start command: the backend replacement on a free loopback port (the test
 * Application starts it before the app), then the launcher under Robolectric; prints the texts the screen shows and writes screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        // The home page runs endless animations: frames come only when the clock is moved.
        ShadowChoreographer.setPaused(true);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Moves the main looper's clock forward one second so work posted during startup can
            // run; with frames paused, this returns.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            // 1080 by 2160 pixels matches the 360 by 720 dp qualifier at xxhdpi's factor of three.
            int width = 1080;
            int height = 2160;
            // Measured and laid out by hand at exact sizes, so the drawing does not depend on the
            // window's own size.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("screenshot.png")) {
                // Quality 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: screenshot.png");
        } finally {
            // Stopped in finally, so a failed start does not leave the backend running.
            Backend.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside hidden
        // containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
