// Stand-in for the lmiot float-ball view (com.lmiot.floatviewsdklibrary.View.FloatView): a round
// ball that turns a tap or a swipe into a Mode. While a swipe is under way it reports
// (false, direction); on release it reports (true, gesture). A long press then drag moves the ball.
package com.lmiot.floatviewsdklibrary.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class FloatView extends View {
    public enum Mode { CLICK, DOWN, LEFT, RIGHT, UP }

    public interface OnGestureListener {
        void onGesture(boolean isDirect, Mode mode);

        void onDrag(int dx, int dy);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSlop;
    private final OnGestureListener mListener;
    private float mDownX, mDownY, mLastX, mLastY;
    private long mDownTime;
    private Mode mMode;
    private boolean mDrag;

    public FloatView(Context context, int color, OnGestureListener listener) {
        super(context);
        mPaint.setColor(color);
        mListener = listener;
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getRawX(), y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDownTime = ev.getEventTime();
                mMode = null;
                mDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mDownX, dy = y - mDownY;
                if (mMode == null && !mDrag && Math.hypot(dx, dy) > mSlop) {
                    mDrag = ev.getEventTime() - mDownTime > ViewConfiguration.getLongPressTimeout();
                    if (!mDrag) {
                        mMode = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? Mode.RIGHT : Mode.LEFT) : (dy > 0 ? Mode.DOWN : Mode.UP);
                        mListener.onGesture(false, mMode);
                    }
                }
                if (mDrag) mListener.onDrag((int) (x - mLastX), (int) (y - mLastY));
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!mDrag) mListener.onGesture(true, mMode == null ? Mode.CLICK : mMode);
                break;
        }
        return true;
    }
}
