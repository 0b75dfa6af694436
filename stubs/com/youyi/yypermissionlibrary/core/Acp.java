// Stand-in for the youyi permission SDK (com.youyi.yypermissionlibrary.core.Acp): checks the
// permissions with checkSelfPermission; missing ones are requested through ActivityCompat when the
// context is an Activity, and the answer reports the current state (granted, or denied with the list).
package com.youyi.yypermissionlibrary.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private final Context mContext;

    private Acp(Context context) { mContext = context; }

    public static Acp getInstance(Context context) { return new Acp(context); }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = missing(mContext, options.mPermissions);
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        if (mContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mContext, denied.toArray(new String[0]), 1);
        }
        listener.onDenied(denied);
    }

    public static List<String> missing(Context context, String... permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (context == null || ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }
}
