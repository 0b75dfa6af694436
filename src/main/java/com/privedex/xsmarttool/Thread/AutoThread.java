package com.privedex.xsmarttool.Thread;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.ZxindSDK.ZxingSdk;
import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.ActionData.ActionEnum;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.AutoUtils.ExecuteSDK;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.MediaTypeBean;
import com.privedex.xsmarttool.Bean.ResloveViewBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBeanSqlUtil;
import com.privedex.xsmarttool.Bean.TextUserName;
import com.privedex.xsmarttool.Bean.TopTipBean;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.LogUtil;
import com.privedex.xsmarttool.Util.LoopUtils;
import com.privedex.xsmarttool.Util.MathUtils;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.jpush.PushTemplate;
import com.privedex.xsmarttool.jpush.PushUtils;
import com.syvolin.intentsdklibrary.Bean.PointBean;
import com.syvolin.intentsdklibrary.Bean.ViewBean;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.syvolin.pdocrlibrary.OCRResultBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 执行一个自动化（按sortNum顺序执行已启用的动作，repeatNum轮，每个动作后按msUnit延时），
 * 或者执行单个动作（DetailBean.repeat次，-1无限，两次之间DetailBean.delayTime毫秒）。
 * 暂停、停止在每次等待和循环里检查；自己结束（包括“停止自动化”动作）时发DoAutoBean(104)让MyApp收起悬浮窗。
 */
public class AutoThread extends Thread {

    private static final String TAG = "AutoThread";
    private final AutoBean mAutoBean;
    private final ActionBean mActionBean;
    private volatile boolean mStop, mPause;
    // goto要跳到的顶层动作序号，-1为没有；各层循环看到它就退出，由顶层接着执行
    private int mGoto = -1;
    // 自动化当前是第几轮，顺序文本库按它取第几条
    private int mRound;
    private final Context mContext = MyApp.getContext();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private final Random mRandom = new Random();

    private static class StopException extends RuntimeException {
    }

    private interface Cond {
        boolean ok();
    }

    public AutoThread(AutoBean autoBean, ActionBean actionBean) {
        mAutoBean = autoBean;
        mActionBean = actionBean;
        // 页面判断读ExecuteSDK记下的前台包名和页面
        ExecuteSDK.getInstance();
    }

    public void pauseThread() {
        mPause = true;
    }

    public void resumeThread() {
        mPause = false;
    }

    public void stopThread() {
        mStop = true;
        interrupt();
    }

    @Override
    public void run() {
        try {
            if (mAutoBean != null) {
                runAuto(mAutoBean, true);
            } else {
                SDK.nowAutoID = "";
                SDK.nowActionNum = 0;
                SDK.allActionNum = 1;
                exec(mActionBean);
            }
        } catch (StopException e) {
            LogUtil.d(TAG, "自动化停止");
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // 被stopThread停下时MyApp已经在处理，不再发
            if (!mStop) EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP, null));
        }
    }

    private void runAuto(AutoBean autoBean, boolean top) {
        List<ActionBean> list = new ArrayList<>(autoBean.getActionList());
        AutoUtils.sortList(list);
        if (top) {
            SDK.nowAutoID = autoBean.getAutoID();
            SDK.allActionNum = list.size();
        }
        int repeat = autoBean.getRepeatNum() == 0 ? 1 : autoBean.getRepeatNum();
        for (int round = 0; repeat < 0 || round < repeat; round++) {
            if (top) mRound = round;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isEnable()) continue;
                if (top) SDK.nowActionNum = i;
                exec(list.get(i));
                if (mGoto >= 0) {
                    if (!top) return;
                    i = mGoto - 1;
                    mGoto = -1;
                }
            }
        }
    }

    private boolean runList(List<ActionBean> list) {
        boolean ok = true;
        if (list == null) return true;
        for (ActionBean actionBean : list) {
            if (!actionBean.isEnable()) continue;
            ok = exec(actionBean) && ok;
            if (mGoto >= 0) break;
        }
        return ok;
    }

    /**
     * 执行一个动作repeat次，再按动作自己的延时等待；返回条件类动作的结果（其它动作为true）
     */
    private boolean exec(ActionBean actionBean) {
        check();
        ActionEnum actionEnum = ActionEnum.valueOf(actionBean.getActionType());
        DetailBean detail = actionBean.getJsonDetail() == null ? null : mGson.fromJson(actionBean.getJsonDetail(), DetailBean.class);
        if (detail == null) detail = new DetailBean();
        EventBus.getDefault().post(new TopTipBean(actionBean.getActionName()));
        LogUtil.d(TAG, "执行：" + actionBean.getActionName());
        boolean ok = true;
        // for语句的repeat是它自己的循环次数
        int repeat = actionEnum == ActionEnum.LOGIC_FOR || actionEnum == ActionEnum.LOGIC_FOR_RANDOM ? 1 : detail.getRepeat();
        for (int r = 0; repeat < 0 || r < repeat; r++) {
            if (r > 0) delay(detail.getDelayTime());
            try {
                ok = doAction(actionEnum, detail);
            } catch (StopException e) {
                throw e;
            } catch (RuntimeException e) {
                // 一个动作出错（如缺少参数）只算这次不满足，自动化继续
                e.printStackTrace();
                ok = false;
            }
            if (mGoto >= 0) return ok;
        }
        delay(actionBean.getDelayTime() * (actionBean.isMsUnit() ? 1L : 1000L));
        return ok;
    }

    private boolean doAction(ActionEnum e, final DetailBean d) {
        ActionAsSDK as = ActionAsSDK.getInstance();
        Rect rect = d.getRect();
        final Rect limit = d.getViewLimitType() == 1 ? rect : null;
        switch (e) {
            // ---------- 动作模拟 ----------
            case ACTION_CLICK_NORMAL:
            case ACTION_CLICK_PLUS:
                return click(d.getPointX0(), d.getPointY0(), d.getDruation() > 0 ? d.getDruation() : 50);
            case ACTION_LONG_CLICK:
                return click(d.getPointX0(), d.getPointY0(), d.getDruation() > 0 ? d.getDruation() : 1000);
            case ACTION_SWIPE:
            case ACTION_DRAP:
                as.swipe(d.getPointX0(), d.getPointY0(), d.getPointX1(), d.getPointY1(), duration(d));
                delay(duration(d));
                return true;
            case ACTION_CLICK_RECT:
                return click(rect.left + mRandom.nextInt(Math.max(1, rect.width())), rect.top + mRandom.nextInt(Math.max(1, rect.height())), 50);
            case ACTION_CLICK_POINTS:
            case ACTION_SWIPE_PATH:
                List<Path> paths = new ArrayList<>();
                for (PointBean p : d.getPointBeanList()) {
                    if (e == ActionEnum.ACTION_CLICK_POINTS || paths.isEmpty()) paths.add(path(p.getX(), p.getY()));
                    else paths.get(0).lineTo(p.getX(), p.getY());
                }
                return gesture(paths, duration(d));
            case ACTION_SWIPE_BIG:
            case ACTION_SWIPE_SMALL:
                // 两指从中心向两角（放大）或从两角向中心（缩小）
                int cx = rect.centerX(), cy = rect.centerY();
                boolean big = e == ActionEnum.ACTION_SWIPE_BIG;
                List<Path> fingers = new ArrayList<>();
                fingers.add(big ? path(cx, cy, rect.left, rect.top) : path(rect.left, rect.top, cx, cy));
                fingers.add(big ? path(cx, cy, rect.right, rect.bottom) : path(rect.right, rect.bottom, cx, cy));
                return gesture(fingers, duration(d));
            case ACTION_VOLUME_ADD:
            case TOOL_MUSIC_PLAY:
            case ACTION_VOLUME_DES:
            case TOOL_MUSIC_PAUSE:
            case TOOL_MUSIC_PRE:
            case TOOL_MUSIC_NEXT:
                MediaTypeBean.MediaType type = e == ActionEnum.ACTION_VOLUME_ADD ? MediaTypeBean.MediaType.volume_up
                        : e == ActionEnum.ACTION_VOLUME_DES ? MediaTypeBean.MediaType.volume_down : e == ActionEnum.TOOL_MUSIC_PLAY ? MediaTypeBean.MediaType.paly
                        : e == ActionEnum.TOOL_MUSIC_PAUSE ? MediaTypeBean.MediaType.pause : e == ActionEnum.TOOL_MUSIC_PRE ? MediaTypeBean.MediaType.pre : MediaTypeBean.MediaType.next;
                EventBus.getDefault().post(new MediaTypeBean(type));
                return true;
            case ACTION_BACK:
                return as.global(AccessibilityService.GLOBAL_ACTION_BACK);
            case ACTION_HOME:
                return as.global(AccessibilityService.GLOBAL_ACTION_HOME);
            case ACTION_RECENT:
                return as.global(AccessibilityService.GLOBAL_ACTION_RECENTS);
            case ACTION_POWER:
                return as.global(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
            case ACTION_NOTIC_DOWN:
                return as.global(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
            case ACTION_NOTIC_UP:
                return as.global(AccessibilityService.GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE);
            case ACTION_SCREEN_LOCK:
                return as.global(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
            case TOOL_SHORTCUT_SYSTEM:
                return as.global(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
            case ACTION_CLEAR:
                // 打开最近任务，再点“清除”
                as.global(AccessibilityService.GLOBAL_ACTION_RECENTS);
                return clickText("清除", 3000);
            case ACTION_SCREEN_ON:
                ActionNormalSDK.getInstance().wakeUp(mContext);
                return true;

            // ---------- 应用 ----------
            case APP_OPEN:
                return openApp(d.getPackName());
            case APP_OPEN_NEW:
                killApp(d.getPackName());
                delay(500);
                return openApp(d.getPackName());
            case APP_CLOSE:
                as.global(AccessibilityService.GLOBAL_ACTION_HOME);
                delay(500);
                return killApp(d.getPackName());
            case APP_UNINSTALL:
                return start(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + d.getPackName())));
            case APP_MANAGER:
                return start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + d.getPackName())));

            // ---------- 控件 ----------
            case VIEW_ALL:
            case TOOL_VIEW:
                EventBus.getDefault().post(new ResloveViewBean());
                return true;
            case VIEW_CLICK_ID:
            case VIEW_LONG_CLICK_ID:
            case VIEW_INPUT:
            case VIEW_CHECKED:
            case VIEW_UNCHECKED: {
                List<ViewBean> views = findViews(d);
                if (views.isEmpty()) return false;
                ViewBean v = views.get(0);
                if (e == ActionEnum.VIEW_CLICK_ID) return as.clickView(v);
                if (e == ActionEnum.VIEW_LONG_CLICK_ID) return as.longClickView(v);
                if (e == ActionEnum.VIEW_INPUT) return as.inputView(v, d.getText());
                return v.isChecked() == (e == ActionEnum.VIEW_CHECKED) || as.clickView(v);
            }
            case VIEW_CLICK_ALL_ID:
            case VIEW_LISTVIEW: {
                // 列表遍历：依次点开前N个条目（text为条目数），每个条目执行一遍动作列表
                List<ViewBean> views = findViews(d);
                int max = e == ActionEnum.VIEW_LISTVIEW && MathUtils.getInt(d.getText()) > 0 ? MathUtils.getInt(d.getText()) : views.size();
                for (int i = 0; i < views.size() && i < max; i++) {
                    as.clickView(views.get(i));
                    delay(300);
                    if (e == ActionEnum.VIEW_LISTVIEW) runList(d.getActionBeanList());
                    if (mGoto >= 0) break;
                }
                return !views.isEmpty();
            }
            case VIEW_FIND_TEXT:
                return cond(d, viewHasText(d));
            case VIEW_FIND_CHECK: {
                List<ViewBean> views = findViews(d);
                return cond(d, !views.isEmpty() && views.get(0).isChecked() == d.isOpen());
            }
            case VIEW_FIND_PACKNAME:
                return cond(d, d.getText() != null && d.getText().equals(ExecuteSDK.mNowPackName));
            case VIEW_FIND_ACTIVITY:
                return cond(d, d.getText() != null && ExecuteSDK.mNowActivity.contains(d.getText()));
            case VIEW_WAIT_ID_CLICK:
                return waitFor(d.getTimeout(), () -> !findViews(d).isEmpty()) && as.clickView(findViews(d).get(0));
            case VIEW_WAIT_ID_IF:
                return cond(d, waitFor(d.getTimeout(), () -> !findViews(d).isEmpty()));
            case VIEW_WAIT_ID_TEXT:
                return cond(d, waitFor(d.getTimeout(), () -> viewHasText(d)));
            case VIEW_WAIT_PACKNAME:
                return cond(d, waitFor(d.getTimeout(), () -> ExecuteSDK.mNowPackName.equals(d.getText())));
            case VIEW_WAIT_ACTIVITY:
                return cond(d, waitFor(d.getTimeout(), () -> d.getText() != null && ExecuteSDK.mNowActivity.contains(d.getText())));

            // ---------- 文字 ----------
            case TEXT_CLICK:
            case TEXT_CLICK_ALL: {
                List<Rect> found = findText(d.getText(), d.isOCR(), limit);
                if (e == ActionEnum.TEXT_CLICK && d.getViewLimitType() == 2) {
                    int n = MathUtils.getInt(d.getViewLimitValue());
                    found = n >= 1 && n <= found.size() ? found.subList(n - 1, n) : new ArrayList<Rect>();
                }
                for (int i = 0; i < found.size() && (i == 0 || e == ActionEnum.TEXT_CLICK_ALL); i++) {
                    if (i > 0) delay(300);
                    click(found.get(i).centerX(), found.get(i).centerY(), 50);
                }
                return !found.isEmpty();
            }
            case TEXT_IF:
                return cond(d, !findText(d.getText(), d.isOCR(), limit).isEmpty());
            case TEXT_WAIT:
                return cond(d, waitFor(d.getTimeout(), () -> !findText(d.getText(), d.isOCR(), limit).isEmpty()));
            case TEXT_BIGGER: {
                Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(regionText(d));
                return cond(d, m.find() && compare(m.group(), d.getBigSign(), d.getBigNum()));
            }
            case TEXT_REGEX:
                return cond(d, d.getRegex() != null && Pattern.compile(d.getRegex()).matcher(regionText(d)).find());
            case TEXT_INPUT:
                return input(d.getValue(), d.isCover(), d.getText());
            case TEXT_INPUT_VIBRARY:
                return input(d.getValue(), d.isCover(), getVar(d.getVibrary01()));
            case TEXT_INPUT_HTTP:
                return input(d.getValue(), d.isCover(), http(d));
            case TEXT_INPUT_RANDOM_INT:
                return input(d.getValue(), d.isCover(), random("0123456789"));
            case TEXT_INPUT_RANDOM_STRING:
                return input(d.getValue(), d.isCover(), random("abcdefghijklmnopqrstuvwxyz"));
            case TEXT_INPUT_LIBRARY:
            case TEXT_INPUT_LIBRARY_RANDOM: {
                List<String> list = d.getStringList();
                if (list == null || list.isEmpty()) return false;
                return input(d.getValue(), d.isCover(), list.get(e == ActionEnum.TEXT_INPUT_LIBRARY ? mRound % list.size() : mRandom.nextInt(list.size())));
            }
            case TEXT_INPUT_LIBRARY_USERNAME: {
                // 第n轮输入第n组账号密码：账号进第value个输入框，密码进下一个
                List<TextUserName> list = d.getUserNameList();
                if (list == null || list.isEmpty()) return false;
                TextUserName user = list.get(mRound % list.size());
                int n = Math.max(d.getValue(), 1);
                return input(n, true, user.getUserName()) & input(n + 1, true, user.getPassword());
            }
            case TEXT_INPUT_FROM: {
                boolean ok = d.getStringList() != null;
                for (int i = 0; ok && i < d.getStringList().size(); i++) ok = input(i + 1, true, d.getStringList().get(i));
                return ok;
            }
            case TEXT_COPY_TO_VIBRARY:
            case VIBRARY_SET_RECT:
                return setVar(d.getVibrary01(), regionText(d));

            // ---------- 图片颜色 ----------
            case IMG_CLICK:
            case IMG_CLICK_ALL: {
                List<Rect> found = findImg(d, e == ActionEnum.IMG_CLICK_ALL);
                for (int i = 0; i < found.size(); i++) {
                    if (i > 0) delay(300);
                    click(found.get(i).centerX() + d.getOffsetX(), found.get(i).centerY() + d.getOffsetY(), 50);
                }
                return !found.isEmpty();
            }
            case IMG_DRAP: {
                List<Rect> found = findImg(d, false);
                if (found.isEmpty()) return false;
                as.swipe(found.get(0).centerX(), found.get(0).centerY(), d.getPointX0(), d.getPointY0(), duration(d));
                delay(duration(d));
                return true;
            }
            case IMG_IF:
                return cond(d, !findImg(d, false).isEmpty());
            case IMG_WAIT:
                return cond(d, waitFor(d.getTimeout(), () -> !findImg(d, false).isEmpty()));
            case IMG_COLOR_IF:
                return cond(d, LoopUtils.judgeColorListByRect(d.getStringList(), limit));
            case IMG_COLOR_WAIT:
                return cond(d, waitFor(d.getTimeout(), () -> LoopUtils.judgeColorListByRect(d.getStringList(), limit)));

            // ---------- 时间 ----------
            case TIME_LOCAL:
            case TIME_BEIJIN: {
                int now = e == ActionEnum.TIME_LOCAL ? localSecs() : secs(LoopUtils.beijingTime());
                int s = secs(d.getStartTime()), end = secs(d.getEndTime());
                return cond(d, now >= 0 && s >= 0 && end >= 0 && (s <= end ? now >= s && now <= end : now >= s || now <= end));
            }
            case TIME_LOCAL_WAIT:
            case TIME_BEIJIN_WAIT: {
                // 等到（北京/手机）时间走到startTime，超过超时时间则不满足
                int now = e == ActionEnum.TIME_LOCAL_WAIT ? localSecs() : secs(LoopUtils.beijingTime());
                int target = secs(d.getStartTime());
                if (now < 0 || target < 0) return cond(d, false);
                long wait = (target - now + 86400) % 86400 * 1000L;
                boolean reached = d.getTimeout() <= 0 || wait <= d.getTimeout();
                delay(reached ? wait : d.getTimeout());
                return cond(d, reached);
            }

            // ---------- 流程控制 ----------
            case LOGIC_DELAY:
                delay(Math.min(d.getMinNum(), d.getMaxNum()) + mRandom.nextInt(Math.abs(d.getMaxNum() - d.getMinNum()) + 1));
                return true;
            case LOGIC_PAUSE:
                SDK.pause = true;
                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_PAUSE, null));
                check();
                return true;
            case LOGIC_RESUME:
                SDK.pause = false;
                mPause = false;
                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_RESUME, null));
                return true;
            case LOGIC_STOP:
                throw new StopException();
            case LOGIC_IF:
            case VIBRARY_JUDGE:
                return cond(d, compareVar(d));
            case LOGIC_FOR:
            case LOGIC_FOR_RANDOM: {
                List<ActionBean> list = d.getActionBeanList();
                for (int r = 0; d.getRepeat() < 0 || r < d.getRepeat(); r++) {
                    if (r > 0) delay(d.getDelayTime());
                    boolean ok = e == ActionEnum.LOGIC_FOR ? runList(list)
                            : list == null || list.isEmpty() || exec(list.get(mRandom.nextInt(list.size())));
                    if (mGoto >= 0 || (!ok && d.isHasBreak())) break;
                }
                return true;
            }
            case LOGIC_WHILE:
                while (compareVar(d)) {
                    runList(d.getActionBeanList());
                    if (mGoto >= 0) break;
                    delay(Math.max(d.getDelayTime(), 50));
                }
                return true;
            case LOGIC_SWITCH: {
                // case列表里名称（或备注）等于变量值的动作被执行，都不等时执行else列表
                String value = getVar(d.getVibrary01());
                if (d.getActionBeanList() != null) {
                    for (ActionBean c : d.getActionBeanList()) {
                        if (value.equals(c.getActionRemark()) || value.equals(c.getActionName())) return exec(c);
                    }
                }
                return runList(d.getElseActionBeanList());
            }
            case LOGIC_GOTO: {
                ActionBean target = d.getGotoAction();
                if (target != null && mAutoBean != null && AutoUtils.isInsignAction(target)) mGoto = AutoUtils.getActionNum(target);
                return true;
            }

            // ---------- 变量 ----------
            case VIBRARY_SET:
                return setVar(d.getVibrary01(), d.getText());
            case VIBRARY_SET_HTTP:
                return setVar(d.getVibrary01(), http(d));
            case VIBRARY_SET_ADD1:
            case VIBRARY_SET_DES1:
                return setVar(d.getVibrary01(), String.valueOf(MathUtils.getInt(getVar(d.getVibrary01())) + (e == ActionEnum.VIBRARY_SET_ADD1 ? 1 : -1)));
            case VIBRARY_SET_FAN:
                return setVar(d.getVibrary01(), String.valueOf(!Boolean.parseBoolean(getVar(d.getVibrary01()))));

            // ---------- 嵌套自动化 ----------
            case AUTO_NAME: {
                AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(d.getAutoID());
                if (autoBean == null) return false;
                runAuto(autoBean, false);
                return true;
            }

            // ---------- 工具 ----------
            case TOOL_AUTOLIST:
                mHandler.post(() -> LayoutDialogUtil.getInstance().showAutoList(mContext));
                return true;
            case TOOL_SHORTCUT_APP:
            case TOOL_SHORTCUT_APP_SHARE: {
                String path = LoopUtils.cutFull("shortcut" + System.currentTimeMillis());
                if (TextUtils.isEmpty(path)) return false;
                if (e == ActionEnum.TOOL_SHORTCUT_APP) return true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(path)));
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return start(Intent.createChooser(share, "分享截图"));
            }
            case TOOL_COPY_RECT:
            case TOOL_COPY_FULL: {
                final String text = regionText(d);
                mHandler.post(() -> ActionNormalSDK.getInstance().setCopyText(mContext, text));
                ToastUtil.success("已复制：" + text);
                return true;
            }
            case TOOL_QQ:
                return start(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + d.getText())));
            case TOOL_CALL:
                return start(new Intent(mContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + d.getText())));
            case TOOL_URL_SCHEME:
            case TOOL_WEB:
                return start(new Intent(Intent.ACTION_VIEW, Uri.parse(d.getText())));
            case TOOL_ZXING_RESLOVE: {
                String path = LoopUtils.cutFull("zxing");
                Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
                String result = bitmap == null ? null : ZxingSdk.resloveBtimap(bitmap);
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.warning("没有识别到二维码！");
                    return false;
                }
                if (result.startsWith("http")) return start(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                mHandler.post(() -> ActionNormalSDK.getInstance().setCopyText(mContext, result));
                ToastUtil.success("二维码内容已复制：" + result);
                return true;
            }
            case TOOL_WX_SAO:
                ActionNormalSDK.getInstance().toolWxZxing(mContext);
                return true;
            case TOOL_WX_FU:
            case TOOL_WX_SHOU:
                // 打开微信，依次点“我”“服务”“收付款”（收钱再点“二维码收款”）
                return openApp("com.tencent.mm") && clickText("我", 5000) && clickText("服务", 5000) && clickText("收付款", 5000)
                        && (e == ActionEnum.TOOL_WX_FU || clickText("二维码收款", 5000));
            case TOOL_ZFB_SAO:
                ActionNormalSDK.getInstance().openZfbZxing(mContext);
                return true;
            case TOOL_ZFB_FU:
                ActionNormalSDK.getInstance().openZfbShou(mContext);
                return true;
            case TOOL_ZFB_SHOU:
                ActionNormalSDK.getInstance().toolZfbCode(mContext);
                return true;

            // ---------- 系统设置 ----------
            case SYSTEM_WIFI: {
                WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Android 10起应用不能直接开关wifi，打开系统的wifi面板
                return wifi.setWifiEnabled(d.isOpen()) || start(new Intent(Settings.Panel.ACTION_WIFI));
            }
            case SYSTEM_BLUE:
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && (d.isOpen() ? adapter.enable() : adapter.disable())) return true;
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
                return start(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            case SYSTEM_LIGHT:
                return torch(d.isOpen());
            case SYSTEM_NOTC:
                if (d.isOpen()) return as.global(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                ActionNormalSDK.getInstance().closeNotification(mContext);
                return true;
            case SYSTEM_VOLUME_NUM: {
                AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * d.getProgress() / 100, AudioManager.FLAG_SHOW_UI);
                return true;
            }
            case SYSTEM_SCREEN_NUM:
                if (!Settings.System.canWrite(mContext)) {
                    return start(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + mContext.getPackageName())));
                }
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                return Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255 * d.getProgress() / 100);
            case SYSTEM_MODEL_QUEIT:
            case SYSTEM_MODEL_VIBRARY:
            case SYSTEM_MODEL_STANDER:
                try {
                    ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(e == ActionEnum.SYSTEM_MODEL_QUEIT ? AudioManager.RINGER_MODE_SILENT
                            : e == ActionEnum.SYSTEM_MODEL_VIBRARY ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
                    return true;
                } catch (SecurityException ex) {
                    // 免打扰权限未授予
                    return start(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                }
            case SYSTEM_GPS:
                return start(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            case SYSTEM_GPRS:
                return start(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            case SYSTEM_FLY:
            case SYSTEM_GOTO_FLY:
                return start(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
            case SYSTEM_NFC:
                return start(new Intent(Settings.ACTION_NFC_SETTINGS));
            case SYSTEM_GOTO_SETTING:
                return start(new Intent(Settings.ACTION_SETTINGS));
            case SYSTEM_GOTO_WIFI:
                return start(new Intent(Settings.ACTION_WIFI_SETTINGS));
            case SYSTEM_GOTO_DEV:
                return start(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            case SYSTEM_GOTO_TF:
                return start(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
            case SYSTEM_GOTO_APP:
                return start(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
            case SYSTEM_GOTO_AS:
                return start(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));

            // ---------- 提示 ----------
            case TIP_LOG:
                Log.println(d.getLogLevel() == 1 ? Log.WARN : d.getLogLevel() == 2 ? Log.ERROR : Log.INFO, TAG, String.valueOf(d.getText()));
                return true;
            case TIP_TOAST:
                if (d.getLogLevel() == 0) ToastUtil.info(d.getText());
                else if (d.getLogLevel() == 1) ToastUtil.warning(d.getText());
                else if (d.getLogLevel() == 2) ToastUtil.err(d.getText());
                else ToastUtil.success(d.getText());
                return true;
            case TIP_DIALOG_SURE: {
                final CountDownLatch latch = new CountDownLatch(1);
                final boolean[] sure = {false};
                mHandler.post(() -> LayoutDialogUtil.showSureDialog(mContext, TextUtils.isEmpty(d.getTitle()) ? "温馨提示" : d.getTitle(), d.getText(),
                        true, true, "取消", "确定", isSure -> {
                            sure[0] = isSure;
                            latch.countDown();
                        }));
                await(latch, Long.MAX_VALUE);
                return cond(d, sure[0]);
            }
            case TIP_SPEAK:
                return speak(d.getText());
            case TIP_RING:
                return alarm(d.getProgress() * 1000L, true, false, false);
            case TIP_VIBRARY:
                return alarm(d.getProgress() * 1000L, false, true, false);
            case TIP_LED:
                return alarm(d.getProgress() * 600L, false, false, true);
            case TIP_ALARM:
                return alarm(d.getProgress() * 1000L, true, true, true);

            // ---------- 远程设备 ----------
            case DEV_RUN:
            case DEV_STOP:
            case DEV_LOCK:
            case DEV_CLEAR:
                return remote(e, d);
        }
        // LOGIC_BRANK以及只在界面上使用的LOVE_ADD、AUTO_ADD、VIBRARY_ADD
        return true;
    }

    // ---------------- 等待、暂停、停止 ----------------

    private void check() {
        try {
            while ((mPause || SDK.pause) && !mStop) Thread.sleep(100);
        } catch (InterruptedException ignored) {
        }
        if (mStop) throw new StopException();
    }

    /**
     * 可暂停、可停止的等待，暂停的时间不计入
     */
    private void delay(long ms) {
        for (long left = ms; left > 0; left -= 50) {
            check();
            try {
                Thread.sleep(Math.min(50, left));
            } catch (InterruptedException ignored) {
            }
        }
        check();
    }

    private void await(CountDownLatch latch, long maxMs) {
        for (long t = 0; latch.getCount() > 0 && t < maxMs; t += 100) delay(100);
    }

    /**
     * 反复检查直到满足或超时（timeout<=0时一直等）
     */
    private boolean waitFor(int timeout, Cond cond) {
        long end = System.currentTimeMillis() + timeout;
        while (!cond.ok()) {
            if (timeout > 0 && System.currentTimeMillis() >= end) return false;
            delay(300);
        }
        return true;
    }

    /**
     * 条件类动作：满足时执行actionBeanList，否则执行elseActionBeanList
     */
    private boolean cond(DetailBean d, boolean ok) {
        runList(ok ? d.getActionBeanList() : d.getElseActionBeanList());
        return ok;
    }

    // ---------------- 手势 ----------------

    private int duration(DetailBean d) {
        return d.getDruation() > 0 ? d.getDruation() : 500;
    }

    private boolean click(int x, int y, int duration) {
        ActionAsSDK.getInstance().click(x, y, duration);
        delay(duration);
        return true;
    }

    private boolean gesture(List<Path> paths, int duration) {
        if (paths.isEmpty()) return false;
        ActionAsSDK.getInstance().gesture(paths, duration);
        delay(duration);
        return true;
    }

    private Path path(int... xy) {
        Path path = new Path();
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i + 1 < xy.length; i += 2) path.lineTo(xy[i], xy[i + 1]);
        return path;
    }

    // ---------------- 控件、文字 ----------------

    /**
     * 按ID找控件，再按限制条件筛选：1 文字，2 区域，3 第N个
     */
    private List<ViewBean> findViews(DetailBean d) {
        List<ViewBean> out = new ArrayList<>();
        for (ViewBean v : ActionAsSDK.getInstance().getAllView()) {
            if (d.getViewID() != null && !d.getViewID().equals(v.getViewID())) continue;
            if (d.getViewLimitType() == ActionData.LimitView_TEXT && (v.getText() == null || !v.getText().contains(String.valueOf(d.getViewLimitValue())))) continue;
            if (d.getViewLimitType() == ActionData.LimitView_RECT && d.getRect() != null && !d.getRect().contains(v.getRect().centerX(), v.getRect().centerY())) continue;
            out.add(v);
        }
        if (d.getViewLimitType() == ActionData.LimitView_NUM) {
            int n = MathUtils.getInt(d.getViewLimitValue());
            return n >= 1 && n <= out.size() ? out.subList(n - 1, n) : new ArrayList<ViewBean>();
        }
        return out;
    }

    private boolean viewHasText(DetailBean d) {
        for (ViewBean v : findViews(d)) {
            if (v.getText() != null && d.getText() != null && v.getText().contains(d.getText())) return true;
        }
        return false;
    }

    /**
     * 找文字的位置（屏幕坐标）：OCR识别截图，或读无障碍的原生文字；limit非空时只在这个区域里找
     */
    private List<Rect> findText(String text, boolean ocr, Rect limit) {
        List<Rect> out = new ArrayList<>();
        if (ocr) {
            String img = limit == null ? LoopUtils.cutFull("full") : LoopUtils.cutRect(limit);
            if (TextUtils.isEmpty(img)) return out;
            for (OCRResultBean bean : LoopUtils.OCRTextByTargetText(img, text)) {
                Rect r = new Rect(bean.getRect());
                if (limit != null) r.offset(limit.left, limit.top);
                out.add(r);
            }
        } else {
            for (ViewBean v : ActionAsSDK.getInstance().getAllView()) {
                if (v.getText() != null && v.getText().contains(String.valueOf(text)) && (limit == null || Rect.intersects(limit, v.getRect()))) out.add(v.getRect());
            }
        }
        return out;
    }

    private boolean clickText(String text, int timeout) {
        return waitFor(timeout, () -> {
            List<Rect> found = findText(text, false, null);
            return !found.isEmpty() && click(found.get(0).centerX(), found.get(0).centerY(), 50);
        });
    }

    /**
     * 区域（没有区域时全屏）里的文字
     */
    private String regionText(DetailBean d) {
        Rect rect = d.getRect();
        if (d.isOCR()) {
            String img = rect == null ? LoopUtils.cutFull("full") : LoopUtils.cutRect(rect);
            return TextUtils.isEmpty(img) ? "" : LoopUtils.OCRTextByImg(img).trim();
        }
        StringBuilder sb = new StringBuilder();
        for (ViewBean v : ActionAsSDK.getInstance().getAllView()) {
            if (v.getText() != null && (rect == null || rect.contains(v.getRect()))) sb.append(v.getText());
        }
        return sb.toString();
    }

    /**
     * 往第n个输入框（n<=0时为第一个）输入文字；不覆盖时接在原内容后面
     */
    private boolean input(int n, boolean cover, String text) {
        List<ViewBean> edits = new ArrayList<>();
        for (ViewBean v : ActionAsSDK.getInstance().getAllView()) {
            if (v.getClassName() != null && v.getClassName().contains("EditText")) edits.add(v);
        }
        n = Math.max(n, 1);
        if (text == null || n > edits.size()) return false;
        ViewBean v = edits.get(n - 1);
        return ActionAsSDK.getInstance().inputView(v, cover || v.getText() == null ? text : v.getText() + text);
    }

    private String random(String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(chars.charAt(mRandom.nextInt(chars.length())));
        return sb.toString();
    }

    private String http(DetailBean d) {
        try {
            Request.Builder builder = new Request.Builder().url(d.getText());
            if (d.isPost()) {
                String body = d.getMsg() == null ? "" : d.getMsg();
                builder.post(RequestBody.create(MediaType.parse(body.startsWith("{") ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded"), body));
            }
            return new OkHttpClient().newCall(builder.build()).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ---------------- 图片 ----------------

    /**
     * 在截图（viewLimitType非0时为区域截图）里找模板图：两图缩小后逐位置比较像素，
     * 相似度达到picLike%的位置按相似度从高到低返回（互不重叠；all为false时只返回最好的一个）
     */
    private List<Rect> findImg(DetailBean d, boolean all) {
        List<Rect> out = new ArrayList<>();
        Rect limit = d.getViewLimitType() != 0 ? d.getRect() : null;
        String img = limit == null ? LoopUtils.cutFull("full") : LoopUtils.cutRect(limit);
        Bitmap screen = TextUtils.isEmpty(img) ? null : BitmapFactory.decodeFile(img);
        Bitmap target = TextUtils.isEmpty(d.getImgString()) ? null : ImgUtil.stringToBitMap(d.getImgString());
        if (screen == null || target == null) return out;
        float s = Math.min(1f, Math.min(24f / Math.max(target.getWidth(), target.getHeight()), 300f / Math.max(screen.getWidth(), screen.getHeight())));
        int tw = Math.max(1, Math.round(target.getWidth() * s)), th = Math.max(1, Math.round(target.getHeight() * s));
        int sw = Math.round(screen.getWidth() * s), sh = Math.round(screen.getHeight() * s);
        if (tw > sw || th > sh) return out;
        int[] t = pixels(target, tw, th), p = pixels(screen, sw, sh);
        long maxDiff = (long) ((100 - (d.getPicLike() > 0 ? d.getPicLike() : 80)) / 100.0 * 765 * tw * th);
        List<long[]> hits = new ArrayList<>();
        for (int y = 0; y + th <= sh; y++) {
            for (int x = 0; x + tw <= sw; x++) {
                long diff = 0;
                for (int j = 0; j < th && diff <= maxDiff; j++) {
                    for (int i = 0; i < tw; i++) {
                        int a = t[j * tw + i], b = p[(y + j) * sw + x + i];
                        diff += Math.abs((a >> 16 & 255) - (b >> 16 & 255)) + Math.abs((a >> 8 & 255) - (b >> 8 & 255)) + Math.abs((a & 255) - (b & 255));
                    }
                }
                if (diff <= maxDiff) hits.add(new long[]{diff, x, y});
            }
        }
        Collections.sort(hits, (h1, h2) -> Long.compare(h1[0], h2[0]));
        for (long[] h : hits) {
            Rect r = new Rect((int) (h[1] / s), (int) (h[2] / s), (int) ((h[1] + tw) / s), (int) ((h[2] + th) / s));
            if (limit != null) r.offset(limit.left, limit.top);
            boolean overlap = false;
            for (Rect o : out) overlap |= Rect.intersects(o, r);
            if (!overlap) out.add(r);
            if (!all && !out.isEmpty()) break;
        }
        return out;
    }

    private int[] pixels(Bitmap bitmap, int w, int h) {
        int[] px = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    // ---------------- 时间 ----------------

    private int localSecs() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /**
     * "HH:mm" 或 "HH:mm:ss" 转为当天的秒数，无法解析时为-1
     */
    private int secs(String time) {
        if (TextUtils.isEmpty(time)) return -1;
        String[] parts = time.trim().split(":");
        if (parts.length < 2) return -1;
        int sec = 0;
        for (int i = 0; i < 3; i++) sec = sec * 60 + (i < parts.length ? MathUtils.getInt(parts[i]) : 0);
        return sec;
    }

    // ---------------- 变量 ----------------

    private VibraryBean findVar(VibraryBean bean) {
        if (bean == null) return null;
        for (VibraryBean v : VibraryBeanSqlUtil.getInstance().searchAll()) {
            if (v.getVibraryName().equals(bean.getVibraryName())) return v;
        }
        return null;
    }

    private String getVar(VibraryBean bean) {
        VibraryBean v = findVar(bean);
        return v == null || v.getVibraryValue() == null ? "" : v.getVibraryValue();
    }

    private boolean setVar(VibraryBean bean, String value) {
        VibraryBean v = findVar(bean);
        if (v == null) return false;
        v.setVibraryValue(value);
        VibraryBeanSqlUtil.getInstance().add(v);
        return true;
    }

    private boolean compareVar(DetailBean d) {
        // 没有第二个变量时和text里的值比较
        return compare(getVar(d.getVibrary01()), d.getVibrarySign(), d.getVibrary02() == null ? d.getText() : getVar(d.getVibrary02()));
    }

    /**
     * 两边都是数字时按数值比较，否则按文字比较
     */
    private boolean compare(String a, String sign, String b) {
        a = a == null ? "" : a.trim();
        b = b == null ? "" : b.trim();
        int c;
        try {
            c = Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            c = a.compareTo(b);
        }
        switch (sign == null ? "" : sign.trim()) {
            case ">":
            case "大于":
                return c > 0;
            case ">=":
            case "大于等于":
                return c >= 0;
            case "<":
            case "小于":
                return c < 0;
            case "<=":
            case "小于等于":
                return c <= 0;
            case "!=":
            case "不等于":
                return c != 0;
        }
        return c == 0;
    }

    // ---------------- 应用和系统 ----------------

    private boolean start(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("无法打开：" + intent.getAction());
            return false;
        }
    }

    private boolean openApp(String packName) {
        Intent intent = packName == null ? null : mContext.getPackageManager().getLaunchIntentForPackage(packName);
        if (intent == null) {
            ToastUtil.warning("应用未安装：" + packName);
            return false;
        }
        return start(intent);
    }

    private boolean killApp(String packName) {
        try {
            ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean torch(boolean on) {
        try {
            CameraManager camera = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            camera.setTorchMode(camera.getCameraIdList()[0], on);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 铃声、振动、手电筒闪烁（亮灭各300ms）持续ms毫秒
     */
    private boolean alarm(long ms, boolean ring, boolean vibrate, boolean led) {
        Ringtone tone = ring ? RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)) : null;
        Vibrator vibrator = vibrate ? (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE) : null;
        try {
            if (tone != null) tone.play();
            if (vibrator != null) vibrator.vibrate(ms);
            for (long t = 0; t < ms; t += 600) {
                if (led) torch(true);
                delay(300);
                if (led) torch(false);
                delay(300);
            }
        } finally {
            if (tone != null) tone.stop();
            if (vibrator != null) vibrator.cancel();
            if (led) torch(false);
        }
        return true;
    }

    /**
     * 手机播报，语速、音量、语言取自设置，播完（或出错）才继续
     */
    private boolean speak(final String text) {
        final CountDownLatch latch = new CountDownLatch(1);
        final TextToSpeech[] tts = new TextToSpeech[1];
        mHandler.post(() -> tts[0] = new TextToSpeech(mContext, status -> {
            if (status != TextToSpeech.SUCCESS) {
                latch.countDown();
                return;
            }
            tts[0].setLanguage(DataUtil.getLanguage(mContext).contains("english") ? Locale.ENGLISH : Locale.CHINA);
            tts[0].setSpeechRate(MathUtils.getInt(DataUtil.getSpeed(mContext)) / 50f);
            tts[0].setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String id) {
                }

                @Override
                public void onDone(String id) {
                    latch.countDown();
                }

                @Override
                public void onError(String id) {
                    latch.countDown();
                }
            });
            Bundle params = new Bundle();
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, MathUtils.getInt(DataUtil.getVoice(mContext)) / 100f);
            tts[0].speak(text, TextToSpeech.QUEUE_FLUSH, params, "auto");
        }));
        try {
            await(latch, 60000);
        } finally {
            mHandler.post(() -> {
                if (tts[0] != null) tts[0].shutdown();
            });
        }
        return latch.getCount() == 0;
    }

    // ---------------- 远程设备 ----------------

    /**
     * 与AutoAdapter.shareAuto相同：执行时先上传自动化，再推送给选中的设备；停止、锁屏、清除只推送命令
     */
    private boolean remote(ActionEnum e, DetailBean d) {
        final Set<String> ids = new HashSet<>();
        if (d.getRemoteDevBeanList() != null) {
            for (RemoteDevBean dev : d.getRemoteDevBeanList()) ids.add(dev.getRemoteID());
        }
        if (ids.isEmpty()) return false;
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] result = {false};
        final String imei = PhoneUtil.getIMEI(mContext);
        final com.privedex.xsmarttool.inteface.OnBasicListener done = (ok, msg) -> {
            result[0] = ok;
            latch.countDown();
        };
        if (e == ActionEnum.DEV_RUN) {
            final AutoBean autoBean = d.getRemoteAutoBean();
            if (autoBean == null) return false;
            final List<AutoBean> list = new ArrayList<>();
            list.add(autoBean);
            mHandler.post(() -> HttpUtilXYPro.getInstance().uploadAutoList(list, "auto", (ok, msg, url) -> {
                if (!ok) {
                    latch.countDown();
                    return;
                }
                PushUtils.getInstance().pushList(PushTemplate.PushType.NoticAndExtra, ids, "收到远程执行", "自动化名称：" + autoBean.getAutoName(),
                        PushUtils.getInstance().getAdminExtraString("PUSH_TYPE_AUTO", imei, url), done);
            }));
        } else {
            mHandler.post(() -> PushUtils.getInstance().pushList(PushTemplate.PushType.OnlyExtra, ids, e.getActionName(), e.getActionName(),
                    PushUtils.getInstance().getAdminExtraString("PUSH_TYPE_" + e.name().substring(4), imei, ""), done));
        }
        await(latch, 20000);
        return result[0];
    }
}
