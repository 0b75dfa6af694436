// Stand-in for the youyi view SDK's loading dialog (com.youyi.yyviewsdklibrary.LoadingDialog): a real
// dialog with a spinner and a message; one at a time.
package com.youyi.yyviewsdklibrary;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    private static Dialog sDialog;

    public enum DialogType { CENTER }

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        hidden();
        try {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(40, 40, 40, 40);
            layout.addView(new ProgressBar(context));
            if (!TextUtils.isEmpty(msg)) {
                TextView text = new TextView(context);
                text.setText(msg);
                layout.addView(text);
            }
            sDialog = new Dialog(context);
            sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sDialog.setContentView(layout);
            sDialog.setCancelable(cancelable);
            sDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            sDialog = null;
        }
    }

    public static void hidden() {
        try {
            if (sDialog != null && sDialog.isShowing()) sDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sDialog = null;
    }
}
