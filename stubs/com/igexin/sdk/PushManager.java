// Stand-in for the Getui push client (com.igexin.sdk.PushManager). Plain stand-in: no push connection;
// initialise and alias binding are only logged.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager sInstance = new PushManager();

    public static PushManager getInstance() { return sInstance; }

    public void initialize(Context context) { Log.d("PushManager", "push stand-in: initialize"); }

    public boolean bindAlias(Context context, String alias, String sn) {
        Log.d("PushManager", "push stand-in: bindAlias " + alias + " " + sn);
        return true;
    }
}
