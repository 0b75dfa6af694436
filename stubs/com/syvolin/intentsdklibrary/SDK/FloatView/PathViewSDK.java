// Stand-in for the syvolin intent SDK's swipe marker (PathViewSDK): draws the swipe path in a full-screen overlay for ms.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.WindowManager;

public class PathViewSDK extends OverlaySDK {
    private static final PathViewSDK sInstance = new PathViewSDK();

    public static PathViewSDK getInstance() { return sInstance; }

    public void show(Context context, final Path path, int ms) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.RED);
        View view = new View(context.getApplicationContext()) {
            @Override
            protected void onDraw(Canvas canvas) { canvas.drawPath(path, paint); }
        };
        put(context, view, 0, 0, 0, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, ms);
    }
}
