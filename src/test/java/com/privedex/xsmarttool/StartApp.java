/*
 * Starts an XyServer on a free port, points the server, push and file properties and
 * HttpUtilXYPro.URL at it, then builds MainActivity under Robolectric at a 360x720dp xhdpi size
 * with native graphics. For each bottom tab it clicks the tab, lets the main looper deliver
 * answers, prints the tab's visible non-blank texts and saves the decor view as a PNG. The server
 * is stopped in a finally block, so a failing tab still frees the port.
 */
package com.privedex.xsmarttool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.XyServer;

/**
 * The start command (no test; the README runs it with -Dtest=StartApp): runs MainActivity against the
 * replacement server on this machine, prints each tab's visible texts and writes target/start/TAB.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        XyServer server = new XyServer();
        server.start(0);
        System.setProperty("xst.server", server.url());
        System.setProperty("xst.push", server.url());
        System.setProperty("xst.files", server.url());
        // Every address is set before the activity is built, so anything read while it sets up
        // already sees this server.
        HttpUtilXYPro.URL = server.url();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            File dir = new File("target/start");
            dir.mkdirs();
            String[] tabs = {"auto", "float", "share", "setting"};
            // Kept parallel to tabs: ids[i] is the view clicked for tabs[i], and tabs[i] names
            // both the printed line and the PNG file.
            int[] ids = {R.id.nav_auto, R.id.nav_float, R.id.nav_share, R.id.nav_setting};
            for (int i = 0; i < tabs.length; i++) {
                activity.findViewById(ids[i]).performClick();
                settle();
                View root = activity.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                collect(root, texts);
                System.out.println("== " + tabs[i] + ": " + texts);
                // The decor view was laid out by setup(), so its size is the window's.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(dir, tabs[i] + ".png"))) {
                    // PNG is lossless, so the quality of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the tab's server calls answer (bounded: 2 s). */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling and 100 ms sleeps give background threads about two seconds to
        // post answers; the last idle runs whatever the final sleep let in.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible drops its whole subtree, so texts of hidden tabs stay out of
        // the list.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
