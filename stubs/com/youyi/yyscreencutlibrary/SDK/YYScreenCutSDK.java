// Stand-in for the youyi screen-capture SDK (com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK). Plain
// device stand-in: there is no screen capture here; a capture returns the stand-in screen, which is
// sScreen when the program has set one, otherwise a black bitmap of the display size.
package com.youyi.yyscreencutlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class YYScreenCutSDK {
    private static final YYScreenCutSDK sInstance = new YYScreenCutSDK();
    /** What the stand-in screen shows. */
    public static Bitmap sScreen;

    public static YYScreenCutSDK getInstance() { return sInstance; }

    public static Bitmap screen(Context context) {
        if (sScreen != null) return sScreen.copy(Bitmap.Config.ARGB_8888, false);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    public void cutFull(Context context, OnCutListener listener) { listener.result(true, screen(context)); }

    public void cutByData(Context context, Rect rect, OnCutListener listener) {
        Bitmap full = screen(context);
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, full.getWidth(), full.getHeight())) {
            listener.result(false, null);
            return;
        }
        listener.result(true, Bitmap.createBitmap(full, r.left, r.top, r.width(), r.height()));
    }

    /** True if any pixel has the colour rgb ("RRGGBB", optionally with '#'). */
    public static boolean hasColor(Bitmap bitmap, String rgb) {
        if (bitmap == null || rgb == null) return false;
        int color = Integer.parseInt(rgb.replace("#", ""), 16) & 0xFFFFFF;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int p : row) if ((p & 0xFFFFFF) == color) return true;
        }
        return false;
    }

    public interface OnCutListener {
        void result(boolean result, Bitmap bitmap);
    }
}
