/*
 * Looks up an installed app's icon by package name, turning any lookup failure into null.
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ApplicationInfoUtil {

    //APP未安装时返回null
    public static Drawable findAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }
}
