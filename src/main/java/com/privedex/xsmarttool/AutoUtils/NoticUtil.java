/*
 * Tells whether this app's package is in the system's list of enabled notification listeners.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NoticUtil {

    //本APP是否在“通知使用权”里已开启
    public static boolean notificationListenerEnable(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
