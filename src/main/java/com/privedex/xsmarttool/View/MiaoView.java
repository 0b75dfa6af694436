/*
 * Keeps the crosshair position in mX/mY, centers it on every resize, and draws a circle with a
 * cross through it at that point. Touches and change both go through moveTo, which clamps the
 * point inside the view, schedules a redraw and posts the new position to the location listener.
 * The size listener hears of each resize, and hears at once on registration if the view is already
 * laid out.
 */
package com.privedex.xsmarttool.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A crosshair laid over an image. Touching or change(dir) moves it; each move reports the
 * crosshair's position in view pixels on the main thread.
 */
public class MiaoView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Crosshair center in view pixels; onSizeChanged resets it to the center, so any resize
     * discards earlier moves.
     */
    private int mX, mY;
    private onSizeListener mOnSizeListener;
    private onLocationListener mOnLocationListener;

    public MiaoView(Context context) {
        this(context, null);
    }

    public MiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mX = w / 2;
        mY = h / 2;
        if (mOnSizeListener != null) mOnSizeListener.result(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes scale with density: at density 2 the stroke is 4 px, the radius 24 px, and the
        // arms reach 48 px from the center.
        float r = 12 * getResources().getDisplayMetrics().density;
        canvas.drawLine(mX - 2 * r, mY, mX + 2 * r, mY, mPaint);
        canvas.drawLine(mX, mY - 2 * r, mX, mY + 2 * r, mPaint);
        canvas.drawCircle(mX, mY, r, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveTo((int) event.getX(), (int) event.getY());
        // Returning true claims the whole gesture, so move events keep arriving and the crosshair
        // follows a drag.
        return true;
    }

    /**
     * Moves the crosshair one pixel: "left", "right", "up" or "down". Safe off the main thread.
     */
    public void change(String dir) {
        // Any other string leaves the crosshair where it is.
        switch (dir) {
            case "left": moveTo(mX - 1, mY); break;
            case "right": moveTo(mX + 1, mY); break;
            case "up": moveTo(mX, mY - 1); break;
            case "down": moveTo(mX, mY + 1); break;
        }
    }

    private void moveTo(int x, int y) {
        // Clamps to 0..width-1: at width 100, x = -5 becomes 0 and x = 150 becomes 99; before
        // layout the width is 0, so the point is pinned to 0.
        mX = Math.max(0, Math.min(x, Math.max(0, getWidth() - 1)));
        mY = Math.max(0, Math.min(y, Math.max(0, getHeight() - 1)));
        postInvalidate();
        // The final copies make the posted callback report this move's position even if mX/mY
        // change before it runs.
        final int fx = mX, fy = mY;
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnLocationListener != null) mOnLocationListener.result(fx, fy);
            }
        });
    }

    /**
     * Reports the current size at once when it is already known.
     */
    public void setOnSizeListener(onSizeListener onSizeListener) {
        mOnSizeListener = onSizeListener;
        if (onSizeListener != null && getWidth() > 0) onSizeListener.result(getWidth(), getHeight());
    }

    public void setOnLocationListener(onLocationListener onLocationListener) {
        mOnLocationListener = onLocationListener;
    }

    public interface onSizeListener {
        void result(int width, int height);
    }

    public interface onLocationListener {
        void result(int x, int y);
    }
}
