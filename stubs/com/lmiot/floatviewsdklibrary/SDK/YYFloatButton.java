// Stand-in for the lmiot float-ball SDK (com.lmiot.floatviewsdklibrary.SDK.YYFloatButton): a real float
// ball (WindowManager overlay, TYPE_APPLICATION_OVERLAY) whose tap and swipes reach the listener. Its
// colour code (1-8, 8 = see-through) is kept in SharedPreferences and maps to the app colours fcolor1-7.
package com.lmiot.floatviewsdklibrary.SDK;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.lmiot.floatviewsdklibrary.View.FloatView;

public class YYFloatButton {
    private static FloatView sView;
    private static WindowManager sWm;
    private static WindowManager.LayoutParams sLp;
    private static OnDirectListenerRightTime sListener;

    public interface OnDirectListenerRightTime {
        void result(boolean isDirect, FloatView.Mode mode);
    }

    public static void setmOnDirectListenerRightTime(OnDirectListenerRightTime listener) { sListener = listener; }

    public static int getFloatViewColor(Context context) {
        return context.getSharedPreferences("YYFloatButton", Context.MODE_PRIVATE).getInt("color", 1);
    }

    public static void setFloatViewColor(Context context, int color) {
        context.getSharedPreferences("YYFloatButton", Context.MODE_PRIVATE).edit().putInt("color", color).apply();
        if (sView != null) {
            hide();
            show(context);
        }
    }

    public static void show(Context context) {
        if (sView != null) return;
        Context app = context.getApplicationContext();
        int code = getFloatViewColor(app);
        int res = app.getResources().getIdentifier("fcolor" + code, "color", app.getPackageName());
        int color = code >= 8 || res == 0 ? 0x55888888 : app.getResources().getColor(res);
        if (sLp == null) {
            int size = (int) (48 * app.getResources().getDisplayMetrics().density);
            sLp = new WindowManager.LayoutParams(size, size,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            sLp.gravity = Gravity.TOP | Gravity.START;
            sLp.y = app.getResources().getDisplayMetrics().heightPixels / 2;
        }
        sView = new FloatView(app, color, new FloatView.OnGestureListener() {
            @Override
            public void onGesture(boolean isDirect, FloatView.Mode mode) {
                if (sListener != null) sListener.result(isDirect, mode);
            }

            @Override
            public void onDrag(int dx, int dy) {
                sLp.x += dx;
                sLp.y += dy;
                try {
                    sWm.updateViewLayout(sView, sLp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            sWm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            sWm.addView(sView, sLp);
        } catch (Exception e) {
            e.printStackTrace();
            sView = null;
        }
    }

    public static void hide() {
        if (sView == null) return;
        try {
            sWm.removeView(sView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sView = null;
    }
}
