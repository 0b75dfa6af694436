/*
 * Asks the launcher to pin a home-screen shortcut for one stored automation. The shortcut's intent
 * reopens MainActivity carrying the automation's ID. Its icon is the automation's saved icon when
 * that can be turned into a bitmap, and the app icon otherwise.
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;

public class ShortCutUtils {

    //点击桌面快捷方式执行该自动化：打开MainActivity，附带"autoID"
    public static void addShortcut(Context context, String name, String autoID) {
        Intent intent = new Intent(context, MainActivity.class);
        // Shortcut intents must carry an action, so ACTION_VIEW is set even though the target
        // class is explicit.
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("autoID", autoID);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        IconCompat icon = null;
        // A missing record or an icon string that gives no bitmap leaves icon null, which the
        // fallback below handles.
        AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(autoID);
        if (autoBean != null) {
            Bitmap bitmap = ImgUtil.stringToBitMap(autoBean.getAutoIcon());
            if (bitmap != null) {
                icon = IconCompat.createWithBitmap(bitmap);
            }
        }
        if (icon == null) {
            icon = IconCompat.createWithResource(context, context.getApplicationInfo().icon);
        }
        // The shortcut ID is "auto_" plus autoID, so every request for the same automation uses
        // one ID.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "auto_" + autoID)
                .setShortLabel(name)
                .setIcon(icon)
                .setIntent(intent)
                .build();
        // No callback is passed and the returned boolean is dropped, so the caller never learns
        // whether the user accepted.
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
