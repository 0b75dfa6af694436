// Stand-in for the syvolin intent SDK's accessibility actions (com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK).
// Plain device stand-in: there is no accessibility service behind it. checkAs reads whether the system
// lists one of this app's services as enabled. Gestures and global actions are not performed on a
// screen: they are logged and reported on EventBus (ClickViewBean for taps, PathViewBean for swipes)
// so that a run is visible. No screen content is readable, so getAllView finds no views.
package com.syvolin.intentsdklibrary.SDK.Action;

import android.content.Context;
import android.graphics.Path;
import android.provider.Settings;
import android.util.Log;

import com.syvolin.intentsdklibrary.Bean.ViewBean;
import com.syvolin.intentsdklibrary.ClickViewBean;
import com.syvolin.intentsdklibrary.PathViewBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionAsSDK {
    private static final String TAG = "ActionAsSDK";
    private static final ActionAsSDK sInstance = new ActionAsSDK();

    public static ActionAsSDK getInstance() { return sInstance; }

    /** True when accessibility is on and one of this app's services is enabled. */
    public boolean checkAs(Context context) {
        try {
            String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1
                    && services != null && services.contains(context.getPackageName() + "/");
        } catch (Exception e) {
            return false;
        }
    }

    public void init(Context context) { Log.d(TAG, "device stand-in ready"); }

    /** A tap (or a long press, by duration) at x,y. */
    public boolean click(int x, int y, int duration) {
        Log.d(TAG, "click " + x + "," + y + " " + duration + "ms");
        EventBus.getDefault().post(new ClickViewBean(x, y));
        return true;
    }

    public boolean swipe(int x0, int y0, int x1, int y1, int duration) {
        Path path = new Path();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        return gesture(Collections.singletonList(path), duration);
    }

    /** One stroke per finger, all at the same time. */
    public boolean gesture(List<Path> paths, int duration) {
        Log.d(TAG, "gesture of " + paths.size() + " strokes " + duration + "ms");
        for (Path path : paths) EventBus.getDefault().post(new PathViewBean(path));
        return true;
    }

    /** A global action, one of AccessibilityService.GLOBAL_ACTION_*. */
    public boolean global(int action) {
        Log.d(TAG, "global action " + action);
        return true;
    }

    /** The views on screen. */
    public List<ViewBean> getAllView() { return new ArrayList<>(); }

    public boolean clickView(ViewBean view) { return click(view.getRect().centerX(), view.getRect().centerY(), 50); }

    public boolean longClickView(ViewBean view) { return click(view.getRect().centerX(), view.getRect().centerY(), 1000); }

    public boolean inputView(ViewBean view, String text) {
        Log.d(TAG, "input " + view.getViewID() + ": " + text);
        return true;
    }
}
