/*
 * Reports whether the overlay permission and, on Xiaomi devices, the background-popup op are
 * granted; each returns true where its check does not apply.
 */
package com.privedex.xsmarttool.Util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class CheckUtil {

    //悬浮窗（显示在其他应用上层）权限
    public static boolean checkOp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Before Android 6.0 the overlay permission is granted at install, so there is nothing to
        // check.
        return true;
    }

    //小米“后台弹出界面”权限（MIUI的AppOps 10021），非小米系统没有这项，视为已开启
    public static boolean checkXiaoMiOP(Context context) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The int-op overload of checkOpNoThrow is reached by reflection; any failure here
            // counts as not granted.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // Outside a Binder call, getCallingUid returns this app's own uid.
            int mode = (Integer) method.invoke(ops, 10021, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
