// Stand-in for the modified FloatWindow library's FloatUtil (com.yhao.floatwindow.FloatUtil): the float
// show flags, the remote-control switches and each float's last position (top-left, screen pixels), in
// SharedPreferences.
package com.yhao.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("FloatUtil", Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key) { return sp(context).getBoolean(key, false); }

    private static void set(Context context, String key, boolean value) { sp(context).edit().putBoolean(key, value).apply(); }

    public static boolean getShowFlowClick(Context context) { return get(context, "showFlowClick"); }
    public static void setShowFlowClick(Context context, boolean show) { set(context, "showFlowClick", show); }

    public static boolean getShowTrackClick(Context context) { return get(context, "showTrackClick"); }
    public static void setShowTrackClick(Context context, boolean show) { set(context, "showTrackClick", show); }

    public static boolean getShowFlowClickPlus(Context context, int i) { return get(context, "showFlowClickPlus" + i); }
    public static void setShowFlowClickPlus(Context context, int i, boolean show) { set(context, "showFlowClickPlus" + i, show); }

    public static boolean getRemote(Context context) { return get(context, "remote"); }
    public static void setRemote(Context context, boolean remote) { set(context, "remote", remote); }

    public static boolean getRemoteDoAuto(Context context) { return get(context, "remoteDoAuto"); }
    public static void setRemoteDoAuto(Context context, boolean doAuto) { set(context, "remoteDoAuto", doAuto); }

    /** Top-left corner of the float tagged tag where it was last placed; 0 when it never was. */
    public static float getFloatX(Context context, String tag) { return sp(context).getFloat("x_" + tag, 0); }
    public static float getFloatY(Context context, String tag) { return sp(context).getFloat("y_" + tag, 0); }

    static boolean hasFloatXY(Context context, String tag) { return sp(context).contains("y_" + tag); }

    public static void setFloatXY(Context context, String tag, float x, float y) {
        sp(context).edit().putFloat("x_" + tag, x).putFloat("y_" + tag, y).apply();
    }
}
