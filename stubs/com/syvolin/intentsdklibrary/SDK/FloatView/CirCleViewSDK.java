// Stand-in for the syvolin intent SDK's tap marker (CirCleViewSDK): a circle overlay at the tapped point for ms.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class CirCleViewSDK extends OverlaySDK {
    private static final CirCleViewSDK sInstance = new CirCleViewSDK();
    private static final int SIZE = 60;

    public static CirCleViewSDK getInstance() { return sInstance; }

    public void show(Context context, int x, int y, int ms) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x66FF0000);
        circle.setStroke(3, Color.RED);
        View view = new View(context.getApplicationContext());
        view.setBackground(circle);
        put(context, view, 0, x - SIZE / 2, y - SIZE / 2, SIZE, SIZE, ms);
    }
}
