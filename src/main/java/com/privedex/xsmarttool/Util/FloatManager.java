/*
 * Turns each float type on or off. It looks up the type's FloatWindow by tag and shows or hides
 * it, calling build first when the tag is not registered yet. For hand and track it also saves the
 * on/off flag before acting. handPlus covers ten numbered slots, and each is shown only if its own
 * flag in FloatUtil is on. The menu float is built once per process and then shown through
 * YYFloatButton, and record simply calls build on every show.
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;

import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Bean.InitFloatBean;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

/**
 * Shows and hides the floats that MyApp builds. A float that does not exist yet is built first by
 * handing InitFloatBean to MyApp's subscriber directly (a post made while EventBus delivers another
 * event, e.g. MyApp's TopClickTypeBean SHOW, would wait until that handler returns). The hand, track and
 * hand-plus on/off flags are kept in FloatUtil, where FloatFragment reads them back.
 */
public class FloatManager {

    /**
     * Set on the first menu show so that later shows skip build; it is never reset, so the menu is
     * built at most once while the process lives.
     */
    private static boolean mMenuInit;

    public static void show(InitFloatBean.FloatType type) {
        Context context = MyApp.getContext();
        switch (type) {
            case hand:
                // The flag is saved before showing, so FloatFragment reads the float as on even if
                // building it fails.
                FloatUtil.setShowFlowClick(context, true);
                showTag(type, "floatViewClick");
                break;
            case track:
                FloatUtil.setShowTrackClick(context, true);
                showTag(type, "trackViewClick");
                break;
            case pause:
                showTag(type, "floatViewPause");
                break;
            case actionView:
                showTag(type, "actionView");
                break;
            case handPlus:
                // Only the slots switched on in FloatUtil are shown.
                if (FloatWindow.get("floatViewClickPlus0") == null) build(type);
                // A missing slot 0 is taken to mean that none of the ten slots has been built yet;
                // slots still missing after building are skipped.
                for (int i = 0; i < 10; i++) {
                    IFloatWindow window = FloatWindow.get("floatViewClickPlus" + i);
                    if (window == null) continue;
                    // hide clears every slot's flag, so after a hide this shows nothing until some
                    // slot is switched on again.
                    if (FloatUtil.getShowFlowClickPlus(context, i)) {
                        window.show();
                    } else {
                        window.hide();
                    }
                }
                break;
            case menu:
                if (!mMenuInit) {
                    // Set before building, so a build that throws is not retried on the next show.
                    mMenuInit = true;
                    build(type);
                }
                YYFloatButton.show(context);
                break;
            case record:
                build(type);
                break;
        }
    }

    public static void hide(InitFloatBean.FloatType type) {
        Context context = MyApp.getContext();
        switch (type) {
            case hand:
                // Clearing the flag keeps FloatFragment's switch in step with the hidden window.
                FloatUtil.setShowFlowClick(context, false);
                hideTag("floatViewClick");
                break;
            case track:
                FloatUtil.setShowTrackClick(context, false);
                hideTag("trackViewClick");
                break;
            case pause:
                hideTag("floatViewPause");
                break;
            case actionView:
                hideTag("actionView");
                break;
            case handPlus:
                for (int i = 0; i < 10; i++) {
                    FloatUtil.setShowFlowClickPlus(context, i, false);
                    hideTag("floatViewClickPlus" + i);
                }
                break;
            case menu:
                // The menu is only hidden, so mMenuInit stays true and the next show skips
                // building.
                YYFloatButton.hide();
                break;
        }
    }

    private static void build(InitFloatBean.FloatType type) {
        // A direct call instead of an EventBus post, so the window is registered by the time the
        // caller's next line looks it up.
        MyApp.getInstance().onMessageEvent(new InitFloatBean(type));
    }

    private static void showTag(InitFloatBean.FloatType type, String tag) {
        if (FloatWindow.get(tag) == null) build(type);
        // build may still leave the tag unregistered, so this second lookup is null-checked.
        IFloatWindow window = FloatWindow.get(tag);
        if (window != null) window.show();
    }

    private static void hideTag(String tag) {
        // A tag that was never built is ignored.
        IFloatWindow window = FloatWindow.get(tag);
        if (window != null) window.hide();
    }
}
