// Stand-in for the syvolin intent SDK's area marker (RectViewSDK): a frame overlay around a screen area.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RectViewSDK extends OverlaySDK {
    private static final RectViewSDK sInstance = new RectViewSDK();

    public static RectViewSDK getInstance() { return sInstance; }

    public void show(Context context, Rect rect, int ms) {
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(4, Color.RED);
        View view = new View(context.getApplicationContext());
        view.setBackground(frame);
        put(context, view, 0, rect.left, rect.top, rect.width(), rect.height(), ms);
    }
}
