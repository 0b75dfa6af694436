/*
 * Holds the app's static ad and config settings along with one shared instance. No ad SDK is set
 * up, so init does nothing. freshAD only asks YYHttpSDK for the app info, stores it in
 * DataUtil.nowNoicBean when the request succeeds, and then reports the outcome to the caller's
 * listener.
 */
package com.privedex.xsmarttool.AD;

import android.app.Activity;
import android.content.Context;

import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.youyi.yyhttplibrary.Bean.AppInfoBean;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;

/**
 * 广告与App配置。广告SDK不接入：mIsGDT 恒为 false，不展示广告；
 * freshAD 只从服务器刷新App配置（会员价格）到 DataUtil.nowNoicBean。
 */
public class ADSDK {
    /** 网页（协议、隐私政策）所在地址，与接口服务器相同 */
    public static String HOST = HttpUtilXYPro.URL.replaceAll("/$", "");
    /** 用户ID后缀 */
    public static String appFlag = "xst";
    public static String nowCheckVersion = "1.0";
    public static boolean mIsGDT = false;

    /**
     * Reward video slot IDs; all of them are empty strings here.
     */
    public static String G_REWARD_VIDEO_ID1 = "";
    public static String G_REWARD_VIDEO_ID2 = "";
    public static String G_REWARD_VIDEO_ID3 = "";
    public static String G_REWARD_VIDEO_ID4 = "";
    public static String G_REWARD_VIDEO_ID5 = "";
    public static String T_REWARD_VIDEO_ID1 = "";
    public static String T_REWARD_VIDEO_ID2 = "";
    public static String T_REWARD_VIDEO_ID3 = "";
    public static String T_REWARD_VIDEO_ID4 = "";
    public static String T_REWARD_VIDEO_ID5 = "";

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    public interface OnADFinishListener {
        void result(boolean success);
    }

    public void init(Context context) {
        //未接入广告SDK，无需初始化
    }

    public void freshAD(Activity activity, final OnADFinishListener onADFinishListener) {
        YYHttpSDK.getInstance().getAppInfo(new YYHttpSDK.OnAppInfoListener() {
            @Override
            public void result(boolean suc, String msg, AppInfoBean appInfoBean) {
                // A failed fetch keeps whatever config was stored before rather than clearing it.
                if (suc) {
                    DataUtil.nowNoicBean = appInfoBean;
                }
                // The listener is optional; when given, it gets the same success flag on both
                // paths.
                if (onADFinishListener != null) {
                    onADFinishListener.result(suc);
                }
            }
        });
    }
}
