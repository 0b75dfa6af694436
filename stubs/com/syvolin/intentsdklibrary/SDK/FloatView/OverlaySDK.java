// Stand-in base for the syvolin intent SDK's float views: one real overlay view (WindowManager,
// TYPE_APPLICATION_OVERLAY, not touchable); without the overlay permission nothing is shown.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

abstract class OverlaySDK {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private View mView;
    private WindowManager mWm;
    private final Runnable mHide = this::hide;

    /** Shows view (replacing the one shown) at x,y from gravity; ms > 0 hides it after ms. */
    void put(Context context, View view, int gravity, int x, int y, int w, int h, int ms) {
        hide();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(w, h,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        lp.gravity = gravity == 0 ? Gravity.TOP | Gravity.START : gravity;
        lp.x = x;
        lp.y = y;
        try {
            mWm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            mWm.addView(view, lp);
            mView = view;
            if (ms > 0) sHandler.postDelayed(mHide, ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View view() { return mView; }

    public void hide() {
        sHandler.removeCallbacks(mHide);
        if (mView == null) return;
        try {
            mWm.removeView(mView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mView = null;
    }
}
