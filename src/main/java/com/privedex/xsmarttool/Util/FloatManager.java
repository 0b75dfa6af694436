package com.privedex.xsmarttool.Util;

import android.content.Context;

import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Bean.InitFloatBean;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows and hides the floats that MyApp builds. A float that does not exist yet is built first by
 * posting InitFloatBean (MyApp's subscriber runs at once on the main thread). The hand, track and
 * hand-plus on/off flags are kept in FloatUtil, where FloatFragment reads them back.
 */
public class FloatManager {

    private static boolean mMenuInit;

    public static void show(InitFloatBean.FloatType type) {
        Context context = MyApp.getContext();
        switch (type) {
            case hand:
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
                if (FloatWindow.get("floatViewClickPlus0") == null) post(type);
                for (int i = 0; i < 10; i++) {
                    IFloatWindow window = FloatWindow.get("floatViewClickPlus" + i);
                    if (window == null) continue;
                    if (FloatUtil.getShowFlowClickPlus(context, i)) {
                        window.show();
                    } else {
                        window.hide();
                    }
                }
                break;
            case menu:
                if (!mMenuInit) {
                    mMenuInit = true;
                    post(type);
                }
                YYFloatButton.show(context);
                break;
            case record:
                post(type);
                break;
        }
    }

    public static void hide(InitFloatBean.FloatType type) {
        Context context = MyApp.getContext();
        switch (type) {
            case hand:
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
                YYFloatButton.hide();
                break;
        }
    }

    private static void post(InitFloatBean.FloatType type) {
        EventBus.getDefault().post(new InitFloatBean(type));
    }

    private static void showTag(InitFloatBean.FloatType type, String tag) {
        if (FloatWindow.get(tag) == null) post(type);
        IFloatWindow window = FloatWindow.get(tag);
        if (window != null) window.show();
    }

    private static void hideTag(String tag) {
        IFloatWindow window = FloatWindow.get(tag);
        if (window != null) window.hide();
    }
}
