/*
 * Records touch gestures and saves them as a new automation. initRecordView shows a control bar
 * overlay. start puts a full-screen transparent cover under the bar. The cover classifies each
 * gesture as a click, long click or swipe, logs it with the gap since the previous gesture, and
 * replays it through ActionAsSDK with the cover made untouchable for a moment. pause removes the
 * cover, and finish removes both overlays and, when saving, turns the log into ActionBeans inside
 * a new stored AutoBean. The singleton is reused across sessions, and initRecordView clears the
 * log each time.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.AutoUtils.Bean.RecordBean;
import com.privedex.xsmarttool.Bean.ChangeAutoBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Util.LoopUtils;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.Util.TimeUtils;
import com.syvolin.intentsdklibrary.Bean.PointBean;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制点击：录制悬浮条（开始/暂停、保存、退出）+ 录制时铺满屏幕的透明层。
 * 透明层记下每次点击、长按、滑动，并通过无障碍把它重放到下面的应用上，保存时生成一个由ACTION_*动作组成的自动化。
 */
public class RecordSDK {

    /**
     * True from initRecordView until finish, while mRecording is true only while the cover is
     * attached.
     */
    public static boolean mIsRecord;

    public enum RecordType {CLICK, LONG_CLICK, SWIPE}

    public interface OnRecordListener {
        void result(boolean isSave, AutoBean autoBean);
    }

    private static RecordSDK instance;
    private WindowManager mWindowManager;
    private LinearLayout mBar;
    private TextView mStart;
    private View mCover;
    private WindowManager.LayoutParams mBarParams, mCoverParams;
    private boolean mRecording;
    private final List<RecordBean> mRecordList = new ArrayList<>();
    /**
     * Runs parallel to mRecordList: entry i is the time in ms from the previous up, or from start
     * or resume, to gesture i's down.
     */
    private final List<Integer> mGapList = new ArrayList<>();
    /**
     * Created fresh on each DOWN, so every RecordBean owns its own point list.
     */
    private List<PointBean> mPoints;
    private long mLastUp, mDownTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized RecordSDK getInstance() {
        if (instance == null) instance = new RecordSDK();
        return instance;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void initRecordView() {
        // Repeat calls do nothing while the bar is showing, and finish sets mBar back to null to
        // allow the next session.
        if (mBar != null) return;
        Context context = MyApp.getContext();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mIsRecord = true;
        // Cleared only here, so pausing and resuming adds to the same recording.
        mRecordList.clear();
        mGapList.clear();
        mBar = new LinearLayout(context);
        mBar.setBackgroundColor(0xCC000000);
        mStart = addButton(context, "开始录制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecording) pause();
                else start();
            }
        });
        addButton(context, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        addButton(context, "退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(false);
            }
        });
        mCover = new View(context);
        mCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                record(event);
                return true;
            }
        });
        // The cover has no extra flags so it takes every touch. The bar is not focusable so it
        // never takes key focus.
        mCoverParams = params(WindowManager.LayoutParams.MATCH_PARENT, 0);
        mBarParams = params(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mBarParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mWindowManager.addView(mBar, mBarParams);
    }

    private TextView addButton(Context context, String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(30, 20, 30, 20);
        button.setOnClickListener(listener);
        mBar.addView(button);
        return button;
    }

    private WindowManager.LayoutParams params(int size, int flags) {
        // Uses TYPE_APPLICATION_OVERLAY from Android O on and TYPE_PHONE before it.
        // FLAG_LAYOUT_IN_SCREEN is added to every window.
        return new WindowManager.LayoutParams(size, size, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE, flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
    }

    private void start() {
        mWindowManager.addView(mCover, mCoverParams);
        // 悬浮条重新加在透明层之上，保持可点
        mWindowManager.removeView(mBar);
        mWindowManager.addView(mBar, mBarParams);
        mRecording = true;
        // Resetting this here makes the first gap after a start or resume run from that moment,
        // not across the pause.
        mLastUp = SystemClock.uptimeMillis();
        mStart.setText("暂停录制");
    }

    private void pause() {
        mWindowManager.removeView(mCover);
        mRecording = false;
        mStart.setText("继续录制");
    }

    private void finish(boolean save) {
        // The cover is attached only while recording, so it is removed only in that case.
        if (mRecording) mWindowManager.removeView(mCover);
        mWindowManager.removeView(mBar);
        mBar = null;
        mRecording = false;
        mIsRecord = false;
        if (save) save();
    }

    private void record(MotionEvent event) {
        // Raw coordinates are screen positions, which is what the replay and the saved actions
        // need.
        PointBean point = new PointBean((int) event.getRawX(), (int) event.getRawY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = event.getEventTime();
                mPoints = new ArrayList<>();
                mPoints.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE relies on a DOWN having created mPoints first.
                PointBean last = mPoints.get(mPoints.size() - 1);
                // A point is kept only when its Manhattan distance from the last kept point is
                // over 10 px. For example, moving 6 right and 3 down (9) adds nothing.
                if (Math.abs(last.getX() - point.getX()) + Math.abs(last.getY() - point.getY()) > 10) mPoints.add(point);
                break;
            case MotionEvent.ACTION_UP:
                mPoints.add(point);
                PointBean first = mPoints.get(0);
                int duration = (int) (event.getEventTime() - mDownTime);
                // A move of over 20 px Manhattan from first to last point makes a SWIPE. Otherwise
                // under 500 ms makes a CLICK and anything longer a LONG_CLICK. For example, 12 px
                // in 700 ms is a LONG_CLICK.
                boolean moved = Math.abs(first.getX() - point.getX()) + Math.abs(first.getY() - point.getY()) > 20;
                RecordBean recordBean = new RecordBean();
                recordBean.setRecordType(moved ? RecordType.SWIPE : duration < 500 ? RecordType.CLICK : RecordType.LONG_CLICK);
                recordBean.setPointBeanList(mPoints);
                // Short taps are stored with at least 50 ms so replay has a real duration.
                recordBean.setDuration(Math.max(duration, 50));
                mRecordList.add(recordBean);
                mGapList.add((int) (mDownTime - mLastUp));
                mLastUp = event.getEventTime();
                replay(recordBean, first, point);
                break;
        }
    }

    /**
     * 透明层暂时不接收触摸，把刚录下的手势交给下面的应用
     */
    private void replay(RecordBean recordBean, PointBean first, PointBean last) {
        // The cover ignores touches during replay so the injected gesture reaches the app
        // underneath instead of being recorded again.
        mCoverParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mWindowManager.updateViewLayout(mCover, mCoverParams);
        if (recordBean.getRecordType() == RecordType.SWIPE) {
            ActionAsSDK.getInstance().swipe(first.getX(), first.getY(), last.getX(), last.getY(), recordBean.getDuration());
        } else {
            // Clicks and long clicks both use click with the recorded duration at the first point.
            ActionAsSDK.getInstance().click(first.getX(), first.getY(), recordBean.getDuration());
        }
        // Restores touches after duration + 200 ms, so a 600 ms long press waits 800 ms. The flag
        // is always cleared, but the layout is updated only if the cover is still attached.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCoverParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                if (mRecording) mWindowManager.updateViewLayout(mCover, mCoverParams);
            }
        }, recordBean.getDuration() + 200);
    }

    private void save() {
        if (mRecordList.isEmpty()) {
            ToastUtil.warning("没有录制到动作！");
            return;
        }
        String autoID = TimeUtils.createAutoID();
        List<ActionBean> actionList = new ArrayList<>();
        for (int i = 0; i < mRecordList.size(); i++) {
            RecordBean recordBean = mRecordList.get(i);
            List<PointBean> points = recordBean.getPointBeanList();
            // CLICK is saved as ACTION_CLICK_PLUS, LONG_CLICK as ACTION_LONG_CLICK and SWIPE as
            // ACTION_SWIPE.
            ActionData.ActionEnum actionEnum = recordBean.getRecordType() == RecordType.SWIPE ? ActionData.ActionEnum.ACTION_SWIPE
                    : recordBean.getRecordType() == RecordType.CLICK ? ActionData.ActionEnum.ACTION_CLICK_PLUS : ActionData.ActionEnum.ACTION_LONG_CLICK;
            DetailBean detailBean = new DetailBean();
            // Only the first and last points are saved, so a curved swipe replays as a straight
            // line.
            detailBean.setPointX0(points.get(0).getX());
            detailBean.setPointY0(points.get(0).getY());
            detailBean.setPointX1(points.get(points.size() - 1).getX());
            detailBean.setPointY1(points.get(points.size() - 1).getY());
            detailBean.setDruation(recordBean.getDuration());
            detailBean.setRepeat(1);
            ActionBean actionBean = new ActionBean();
            // Adding the index i keeps action IDs within one save apart.
            actionBean.setActionID(TimeUtils.createActionID() + i);
            actionBean.setAutoID(autoID);
            actionBean.setActionType(actionEnum.toString());
            actionBean.setActionName(actionEnum.getActionName());
            actionBean.setEnable(true);
            actionBean.setAs(true);
            actionBean.setSortNum(i);
            // 动作之后的延时 = 录制时到下一个手势按下的间隔
            actionBean.setMsUnit(true);
            // The delay after action i is the gap before gesture i + 1, and the last action gets
            // 0. For example, gaps [1200, 800, 300] give delays 800, 300 and 0, and the first gap
            // is never used.
            actionBean.setDelayTime(i + 1 < mGapList.size() ? mGapList.get(i + 1) : 0);
            actionBean.setJsonDetail(new Gson().toJson(detailBean));
            actionList.add(actionBean);
        }
        String time = TimeUtils.getCurrentTime();
        AutoBean autoBean = new AutoBean(null, autoID, "", "录制的自动化" + time, "", "", "", "", 1, true, true, false, time,
                PhoneUtil.getIMEI(MyApp.getContext()), "", -1, null, null, actionList);
        AutoBeanSqlUtil.getInstance().add(autoBean);
        // The recording is stored before anyone is told. An empty recording returned earlier, so
        // listeners never get an empty automation.
        EventBus.getDefault().post(new ChangeAutoBean(true));
        ToastUtil.success("录制的自动化已保存！");
        if (LoopUtils.mOnRecordListener != null) LoopUtils.mOnRecordListener.result(true, autoBean);
    }
}
