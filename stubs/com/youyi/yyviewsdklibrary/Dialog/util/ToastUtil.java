// Stand-in for the youyi view SDK's toasts (com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil):
// real Toasts on the main thread, callable from any thread.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.youyi.yyviewsdklibrary.YYSDK;

public class ToastUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void success(String msg) { show("success", msg); }
    public static void info(String msg) { show("info", msg); }
    public static void warning(String msg) { show("warning", msg); }
    public static void err(String msg) { show("err", msg); }

    private static void show(String type, final String msg) {
        Log.d("ToastUtil", type + ": " + msg);
        final Context context = YYSDK.getContext();
        if (context == null) return;
        sHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
