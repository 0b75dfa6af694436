// Stand-in for the (modified) FloatWindow library (com.yhao.floatwindow.FloatWindow): real overlay
// windows (WindowManager, TYPE_APPLICATION_OVERLAY) kept by tag, shown when built. A float is dragged
// where the user leaves it (no edge snapping) and its top-left corner is saved for FloatUtil; a rebuilt float
// returns to its saved place. Without the overlay permission adding fails and the float is not shown.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, Impl> sWindows = new HashMap<>();

    public static Builder with(Context context) { return new Builder(context.getApplicationContext()); }

    public static IFloatWindow get(String tag) { return sWindows.get(tag); }

    public static void destroy(String tag) {
        Impl w = sWindows.remove(tag);
        if (w != null) w.hide();
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private String mTag = "default_float_window_tag";
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT, mHeight = WindowManager.LayoutParams.WRAP_CONTENT;

        Builder(Context context) { mContext = context; }

        public Builder setView(View view) { mView = view; return this; }
        public Builder setTag(String tag) { mTag = tag; return this; }
        public Builder setWidth(int width) { mWidth = width; return this; }
        public Builder setHeight(int height) { mHeight = height; return this; }
        /**
         * The move type is ignored here, so every float can be dragged freely and stays where it
         * is dropped; FloatWindow instead uses this setting to decide whether and how a float
         * moves, such as sliding to an edge after release.
         */
        public Builder setMoveType(int moveType) { return this; }
        /**
         * The flag is ignored here, so the float shows over every app; FloatWindow with this flag
         * off shows it only while one of the app's own activities is in front.
         */
        public Builder setDesktopShow(boolean show) { return this; }
        /**
         * Ignored here, so a float never animates; FloatWindow animates the float's slide with
         * this duration and interpolator.
         */
        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) { return this; }

        public void build() {
            if (sWindows.containsKey(mTag)) throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            Impl w = new Impl(mContext, mView, mTag, mWidth, mHeight);
            sWindows.put(mTag, w);
            w.show();
        }
    }

    private static class Impl implements IFloatWindow {
        private final Context mContext;
        private final View mView;
        private final String mTag;
        private final WindowManager mWm;
        private final WindowManager.LayoutParams mLp;
        private boolean mShowing;

        Impl(Context context, View view, String tag, int width, int height) {
            mContext = context;
            mView = view;
            mTag = tag;
            mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mLp = new WindowManager.LayoutParams(width, height,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
            mLp.gravity = Gravity.TOP | Gravity.START;
            boolean placed = FloatUtil.hasFloatXY(context, tag);
            mLp.x = (int) FloatUtil.getFloatX(context, tag);
            mLp.y = placed ? (int) FloatUtil.getFloatY(context, tag) : context.getResources().getDisplayMetrics().heightPixels / 4;
            final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
            view.setOnTouchListener(new View.OnTouchListener() {
                float rawX, rawY;
                int lpX, lpY;
                boolean drag;

                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    switch (ev.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            rawX = ev.getRawX();
                            rawY = ev.getRawY();
                            lpX = mLp.x;
                            lpY = mLp.y;
                            drag = false;
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            float dx = ev.getRawX() - rawX, dy = ev.getRawY() - rawY;
                            if (!drag && Math.abs(dx) + Math.abs(dy) > slop) {
                                drag = true;
                                MotionEvent cancel = MotionEvent.obtain(ev);
                                cancel.setAction(MotionEvent.ACTION_CANCEL);
                                v.onTouchEvent(cancel);
                                cancel.recycle();
                            }
                            if (drag) {
                                mLp.x = lpX + (int) dx;
                                mLp.y = lpY + (int) dy;
                                update();
                            }
                            return drag;
                        case MotionEvent.ACTION_UP:
                            if (drag) savePosition();
                            return drag;
                    }
                    return false;
                }
            });
        }

        private void savePosition() { FloatUtil.setFloatXY(mContext, mTag, mLp.x, mLp.y); }

        private void update() {
            try {
                if (mShowing) mWm.updateViewLayout(mView, mLp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void show() {
            if (mShowing) return;
            try {
                mWm.addView(mView, mLp);
                mShowing = true;
                savePosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void hide() {
            if (!mShowing) return;
            try {
                mWm.removeView(mView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mShowing = false;
        }

        @Override
        public boolean isShowing() { return mShowing; }

        @Override
        public void updateSize(int width, int height) {
            mLp.width = width;
            mLp.height = height;
            update();
        }

        @Override
        public View getView() { return mView; }
    }
}
