// Stand-in base for the syvolin intent SDK's top tip views: a text tip in a real overlay at the top of the screen.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

abstract class TipOverlaySDK extends OverlaySDK {
    private final int mWidth, mTextSize;

    TipOverlaySDK(int width, int textSize) {
        mWidth = width;
        mTextSize = textSize;
    }

    public void show(Context context, String tip) {
        if (view() instanceof TextView) {
            ((TextView) view()).setText(tip);
            return;
        }
        TextView text = new TextView(context.getApplicationContext());
        text.setText(tip);
        text.setTextSize(mTextSize);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x99000000);
        text.setGravity(Gravity.CENTER);
        text.setPadding(20, 10, 20, 10);
        put(context, text, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, mWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0);
    }
}
