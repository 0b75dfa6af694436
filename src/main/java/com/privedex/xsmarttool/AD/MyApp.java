package com.privedex.xsmarttool.AD;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.lmiot.floatviewsdklibrary.View.FloatView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.ActionDialog;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.AutoUtils.BindActionUtil;
import com.privedex.xsmarttool.AutoUtils.RecordSDK;
import com.privedex.xsmarttool.Bean.AppBean;
import com.privedex.xsmarttool.Bean.ChangViewBean;
import com.privedex.xsmarttool.Bean.ClickNoticBean;
import com.privedex.xsmarttool.Bean.DelayEndTime;
import com.privedex.xsmarttool.Bean.DoActionBean;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.InitFloatBean;
import com.privedex.xsmarttool.Bean.LoginWxSuccessBean;
import com.privedex.xsmarttool.Bean.MediaTypeBean;
import com.privedex.xsmarttool.Bean.ResetBean;
import com.privedex.xsmarttool.Bean.ResloveViewBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.GroupBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.NoticBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteGroupBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.SearchBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.VibraryBeanSqlUtil;
import com.privedex.xsmarttool.Bean.TopTipBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Thread.AutoThread;
import com.privedex.xsmarttool.Util.CheckUtil;
import com.privedex.xsmarttool.Util.ClickUtils;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.DpUtil;
import com.privedex.xsmarttool.Util.FloatManager;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.LogUtil;
import com.privedex.xsmarttool.Util.LoopUtils;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.inteface.OnActionBeanListener;
import com.privedex.xsmarttool.wxapi.WxSDK;
import com.privedex.xsmarttool.wxapi.WxUserBean;
import com.syvolin.intentsdklibrary.Bean.ClickAsButtonBean;
import com.syvolin.intentsdklibrary.Bean.NowActivityNameBean;
import com.syvolin.intentsdklibrary.Bean.TopClickType;
import com.syvolin.intentsdklibrary.Bean.TopClickTypeBean;
import com.syvolin.intentsdklibrary.Bean.ViewBean;
import com.syvolin.intentsdklibrary.ClickViewBean;
import com.syvolin.intentsdklibrary.PathViewBean;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.syvolin.intentsdklibrary.SDK.Event.EvenSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.CirCleViewSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.NormalTopViewSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.NoteInfoViewSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.PathViewSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.RectViewSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.TopViewSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.TopViewSDKShort;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.syvolin.intentsdklibrary.ScreenTextBean;
import com.syvolin.pdocrlibrary.PaddOCRSDK;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.ShowMainActivity;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.ImgSDK.TrackSDK;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.OpenCVLoader;

public class MyApp extends Application {

    private final static String TAG = "MyApp";
    private static MyApp instance;
    private static Context mContext;
    private List<Activity> activityList = new LinkedList<>();
    private Intent mIntent;
    private MyIntentReceive mMyReceive;
    private Handler mHandler = new Handler();
    private boolean mIsResumFloat;
    private AudioManager mAudioManager;
    private Runtime mRuntime;
    private IWXAPI mApi;
    public boolean mHasInit;
    private boolean mHasSet;
    private boolean mIsInitPush;

    public IWXAPI getApi() {
        return mApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // Registered in onCreate, so every subscriber below receives events from process start,
        // even before startInit has run.
        EventBus.getDefault().register(this);
    }

    public void startInit(){
        mHasInit = true;
        // The view and permission SDKs are initialised at most once. The database helpers and
        // everything below run again on each startInit call.
        if(!mHasSet){
            mHasSet = true;
            YYSDK.getInstance().init(this);
            YYPerUtils.initContext(this);
        }
        AutoBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
        GroupBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
        NoticBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
        VibraryBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
        RemoteDevBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
        RemoteGroupBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
        SearchBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
        reslovePorvideFile();
        LoadOpenCV();
        setWidthAndHeight();
        // The WeChat API object must be created and registered before getApi() returns anything
        // other than null.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mApi.registerApp("YOUR_WX_APP_ID");
        setListenr();
        initLocaOCR();
        YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));
        initJpush();
    }

    /**
     * Push runs only for VIP users. The first call initialises push and binds the alias three
     * seconds later. Every later call binds the alias straight away on a background thread, with
     * the current time as the sequence number.
     */
    public void initJpush() {
        LogUtil.d(TAG,"个推：还没连接");
        if(DataUtil.getVip(getContext())) {
            // mIsInitPush makes sure initialize runs at most once per process, even if initJpush
            // is called again after a VIP change.
            if(!mIsInitPush) {
                mIsInitPush = true;
                LogUtil.d(TAG,"个推：开始初始化");
                PushManager.getInstance().initialize(getContext());
                // The alias binding is delayed three seconds after initialize so the push client
                // has time to connect before the bind.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG,"个推：首次连接成功，开始设置别111111111:" + PhoneUtil.getIMEI(getContext()));
                                PushManager.getInstance().bindAlias(getContext(),PhoneUtil.getIMEI(getContext()),String.valueOf(System.currentTimeMillis()));
                            }
                        });
                    }
                },3000);
                return;
            }
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG,"个推：连接成功，开始设置别111111111:" + PhoneUtil.getIMEI(getContext()));
                    PushManager.getInstance().bindAlias(getContext(),PhoneUtil.getIMEI(getContext()),String.valueOf(System.currentTimeMillis()));
                }
            });
        }
    }

    public void initAD() {
        try {
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLocaOCR() {
        PaddOCRSDK.getInstance().initModel(getContext(), new PaddOCRSDK.OnOcrModelInitListener() {
            @Override
            public void result(boolean isSuc, String msg) {
                if(isSuc){
                    LogUtil.d(TAG,"本地OCR模型加载成功！");
                }else {
                    LogUtil.d(TAG,"本地OCR模型加载失败！");
                }
            }
        });
    }

    private void setListenr() {
        setKeyListner();
        setScreenListener();
        reginstReceive();
    }

    private void reginstReceive() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTICID_WAKEUP_OPEN");
        intentFilter.addAction("NOTICID_WAKEUP_CLOSE");
        intentFilter.addAction("NOTICID_WAKEUP_HIDEN");
        intentFilter.addAction(ActionData.ActionEnum.TOOL_WX_SAO.toString());
        intentFilter.addAction(ActionData.ActionEnum.TOOL_ZFB_SAO.toString());
        intentFilter.addAction(ActionData.ActionEnum.TOOL_ZFB_FU.toString());
        intentFilter.addAction(ActionData.ActionEnum.TOOL_ZFB_SHOU.toString());
        if (mMyReceive != null) {
            unregisterReceiver(mMyReceive);
        }
        mMyReceive = new MyIntentReceive();
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it. Older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMyReceive,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMyReceive,intentFilter);
        }
    }

    private void setKeyListner() {
        EvenSDK.getInstance().setOnKeyClickListener(new EvenSDK.OnKeyEnumListener() {
            @Override
            public void onResult(EvenSDK.KeyEnum keyEnum) {
                switch (keyEnum){
                    case VOLUME_ADD:
                        BindActionUtil.resloveAction(getContext(), ActionData.BindEnum.B_VOLUME_ADD);
                        break;
                    case VOLUME_DES:
                        BindActionUtil.resloveAction(getContext(), ActionData.BindEnum.B_VOLUME_DES);
                        break;
                    case VOLUME_ADD_LONG:
                        BindActionUtil.resloveAction(getContext(), ActionData.BindEnum.B_VOLUME_ADD_LONG);
                        break;
                    case VOLUME_DES_LONG:
                        BindActionUtil.resloveAction(getContext(), ActionData.BindEnum.B_VOLUME_DES_LONG);
                        break;
                }
            }
        });
    }

    private void setScreenListener() {
        EvenSDK.getInstance().setOnScreenListener(getContext(), new EvenSDK.OnScreenEventListener() {
            @Override
            public void onResult(EvenSDK.ScreenType screenType) {
                switch (screenType){
                    // Turning the screen off stops the running automation only when the lock-stop
                    // setting is on. This is the screen-off stop promised in the hand-click
                    // dialogs.
                    case SCREEN_OFF:
                        if(DataUtil.getLockStop(getContext())){
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP,null));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns an empty string when the current pid is not among the running processes.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    public static int mWidth,mHeight;

    /**
     * The display size is read once, during startInit, into static fields shared by the whole app.
     */
    private void setWidthAndHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    /**
     * initDebug succeeds when the OpenCV native libraries ship with the app. Only when it fails is
     * the async manager loader used. Both paths report through mLoaderCallback.
     */
    private void LoadOpenCV() {
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("3.0.0", this, mLoaderCallback);
        } else {
            mLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }
    }

    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case SUCCESS: {
                    LogUtil.d(TAG,"OpenCV loaded successfully");
                }
                break;
                // Statuses other than SUCCESS are passed to BaseLoaderCallback's own handling.
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    public static MyApp getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        try {
            activityList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes all tracked activities and releases the OCR model, the receiver and any image
     * tracking before System.exit ends the process.
     */
    public void exit() {
        try {
            for (Activity activity : activityList) { activity.finish(); }
            PaddOCRSDK.getInstance().destroy();
            unregisterReceiver(mMyReceive);
            if(DataUtil.getTrackImg(getContext())) {
                LogUtil.d(TAG, "录屏结束");
                TrackSDK.getInstance().destroyRecording(new TrackSDK.OnDestroyRecordListener() {
                    @Override
                    public void result(boolean isSuc, String msg) {

                    }
                });
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AutoThread mAutoThread;
    private AutoBean mAutoBeanNow;

    /**
     * Replaces the current thread reference without stopping the old thread. Callers must call
     * stopThread first, as startAction and startAuto do.
     */
    public void startThread(AutoBean autoBean, ActionBean actionBean) {
        this.mAutoBeanNow = autoBean;
        mAutoThread = new AutoThread(autoBean,actionBean);
        mAutoThread.start();
    }

    public void pauseThread() { if(mAutoThread != null)mAutoThread.pauseThread(); }

    public void resumeThread() { if(mAutoThread != null)mAutoThread.resumeThread(); }

    public void stopThread() {
        try {
            if(mAutoThread != null) mAutoThread.stopThread();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The reference is cleared even if stopping throws. A later pause or resume then does
            // nothing instead of reaching a dead thread.
            mAutoThread = null;
        }
    }

    private void reslovePorvideFile() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {builder.detectFileUriExposure();}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResetBean resetBean) {
        // Confirming the dialog calls exit(). The user must then start the app again by hand.
        LayoutDialogUtil.showSureDialog(getContext(), "温馨提示", "您的ID已经重置完成，请手动重启APP，谢谢～", true, true, "取消", "重启APP", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                if (isSure) {
                    exit();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InitFloatBean floatBean) {
        switch (floatBean.getFloatType()) {
            case handPlus:
                setFloatViewClickPlus();
                break;
            case hand:
                setFloatViewClick();
                break;
            case menu:
                setFloatViewListener();
                break;
            case pause:
                setFloatViewPause();
                break;
            case actionView:
                setActionView();
                break;
            case track:
                setTrackViewClick();
                break;
            case record:
                RecordSDK.getInstance().initRecordView();
                break;
        }
    }

    /**
     * Builds ten numbered floats, tagged floatViewClickPlus0 to floatViewClickPlus9 and labelled 1
     * to 10. Each is destroyed before it is rebuilt, so calling this again does not leave
     * duplicate windows under the same tag.
     */
    private void setFloatViewClickPlus() {
        try {
            for(int i = 0;i<10;i++){
                FloatWindow.destroy("floatViewClickPlus" + i);
                View inflate = View.inflate(getContext(),R.layout.layout_float_click_plus,null);
                TextView idFloatNum = inflate.findViewById(R.id.id_float_num);
                idFloatNum.setText("" + (i+1));
                FloatWindow.with(this.getApplicationContext())
                        .setView(inflate)
                        .setTag("floatViewClickPlus" + i)
                        .setMoveType(3)
                        .setDesktopShow(true)                        //桌面显示
                        .setMoveStyle(500, new AccelerateInterpolator())
                        .build();
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showChosDialogClickPlus();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChosDialogClickPlus() {
        LayoutDialogUtil.getInstance().showClickHandDialog(true,
                getContext(),
                "温馨提示",
                "开启后，屏幕会疯狂点击小手所在位置；" +
                        " \n\n" + "您需要长按音量-或手机黑屏才可以停止。" +
                        "\n\n" + "【再次提醒】:长按音量-、手机黑屏可停止！！" +
                        "\n\n" + "您是否要无限点击当前坐标吗？",
                true,
                true,
                "取消", "确定",
                new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            ClickUtils.Click(getContext());
                            if (!ActionAsSDK.getInstance().checkAs(getContext())) {
                                try {
                                    ToastUtil.warning("请先开启无障碍权限！");
                                    mIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(mIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            // Only slots whose show flag is on become click actions. With none
                            // shown, the list is empty and the outer loop has nothing to click.
                            List<ActionBean> timeActionBeanList = new ArrayList<>();
                            for (int i = 0; i < 10; i++) {
                                if (FloatUtil.getShowFlowClickPlus(getContext(), i)) {
                                    int floatX = (int) FloatUtil.getFloatX(getContext(), "floatViewClickPlus" + i);
                                    int floatY = (int) FloatUtil.getFloatY(getContext(), "floatViewClickPlus" + i);
                                    ActionBean timeActionBean = new ActionBean();
                                    // The fixed ID prefix plus the slot index keeps the ten
                                    // generated actions distinct from one another.
                                    timeActionBean.setActionID("999999912324214" + i);
                                    timeActionBean.setActionName("点击坐标：" + floatX + "," + floatY);
                                    timeActionBean.setActionType(ActionData.ActionEnum.ACTION_CLICK_NORMAL.toString());
                                    timeActionBean.setMsUnit(true);
                                    timeActionBean.setEnable(true);
                                    timeActionBean.setSortNum(0);
                                    DetailBean timeActionDetail = new DetailBean();
                                    // Each inner click runs once per pass. The endless repetition
                                    // comes from the outer LOGIC_FOR action, whose repeat is -1.
                                    timeActionDetail.setRepeat(1);
                                    timeActionDetail.setDruation(50);
                                    timeActionDetail.setPointX0(floatX);
                                    timeActionDetail.setPointY0(floatY);
                                    timeActionDetail.setDelayTime(DataUtil.getHandClickTime(getContext()));
                                    timeActionBean.setJsonDetail(new Gson().toJson(timeActionDetail));
                                    timeActionBeanList.add(timeActionBean);
                                }
                            }
                            ActionBean loopActionBean = new ActionBean();
                            loopActionBean.setActionID("99999991232421488");
                            loopActionBean.setActionName("点击小手加强版：" + timeActionBeanList.size() + "个");
                            loopActionBean.setActionType(ActionData.ActionEnum.LOGIC_FOR.toString());
                            loopActionBean.setMsUnit(true);
                            loopActionBean.setEnable(true);
                            loopActionBean.setSortNum(0);
                            DetailBean loopActionDetail = new DetailBean();
                            // Repeat -1 makes the loop endless. It ends only through a stop event,
                            // such as long-pressing volume down or turning the screen off, as the
                            // dialog says.
                            loopActionDetail.setRepeat(-1);
                            loopActionDetail.setDelayTime(DataUtil.getHandClickTime(getContext()));
                            loopActionDetail.setActionBeanList(timeActionBeanList);
                            loopActionBean.setJsonDetail(new Gson().toJson(loopActionDetail));

                            // The float is hidden first, and the action is posted 500 ms later.
                            FloatManager.hide(InitFloatBean.FloatType.handPlus);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new DoActionBean(loopActionBean));
                                }
                            }, 500);
                        }
                    }
                }, true);
    }

    private void setTrackViewClick() {
        try {
            FloatWindow.destroy("trackViewClick");
            View inflate = View.inflate(getContext(),R.layout.layout_track_click,null);
            FloatWindow.with(this.getApplicationContext())
                    .setView(inflate)
                    .setTag("trackViewClick")
                    .setWidth(DpUtil.dip2px(getContext(),50))
                    .setHeight(DpUtil.dip2px(getContext(),50))
                    .setMoveType(3)
                    .setDesktopShow(true)                        //桌面显示
                    .setMoveStyle(500, new AccelerateInterpolator())
                    .build();
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChosDialogTrack();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFloatViewClick() {
        try {
            View inflate = View.inflate(getContext(),R.layout.layout_float_click,null);
            FloatWindow.with(this.getApplicationContext())
                    .setView(inflate)
                    .setTag("floatViewClick")
                    .setWidth(DpUtil.dip2px(getContext(),50))
                    .setHeight(DpUtil.dip2px(getContext(),50))
                    .setMoveType(3)
                    .setDesktopShow(true)                        //桌面显示
                    .setMoveStyle(500, new AccelerateInterpolator())
                    .build();
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showChosDialogClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChosDialogClick() {
        LayoutDialogUtil.getInstance().showClickHandDialog(false,
                getContext(),
                "温馨提示",
                "开启后，屏幕会疯狂点击小手所在位置；" +
                        " \n\n" + "您需要长按音量-或手机黑屏才可以停止。" +
                        "\n\n" + "【再次提醒】:长按音量-、手机黑屏可停止！！" +
                        "\n\n" + "您是否要无限点击当前坐标吗？",
                true,
                true,
                "取消", "确定",
                new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            ClickUtils.Click(getContext());
                            if (ActionAsSDK.getInstance().checkAs(getContext())) {
                                FloatManager.hide(InitFloatBean.FloatType.hand);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The coordinates are read inside the delayed runnable,
                                        // after the float has been hidden, so they reflect the
                                        // float's last saved position.
                                        float floatX = FloatUtil.getFloatX(getContext(),"floatViewClick");
                                        float floatY = FloatUtil.getFloatY(getContext(),"floatViewClick");
                                        ActionBean timeActionBean = new ActionBean();
                                        timeActionBean.setActionID("999999912324214");
                                        timeActionBean.setActionName("无限点击坐标：" + (int)floatX + "," + (int)floatY);
                                        timeActionBean.setActionType(ActionData.ActionEnum.ACTION_CLICK_NORMAL.toString());
                                        timeActionBean.setMsUnit(true);
                                        timeActionBean.setEnable(true);
                                        timeActionBean.setSortNum(0);
                                        DetailBean timeActionDetail = new DetailBean();
                                        // Repeat -1 clicks the saved float position without end,
                                        // until a stop event arrives.
                                        timeActionDetail.setRepeat(-1);
                                        timeActionDetail.setDruation(50);
                                        timeActionDetail.setPointX0((int)floatX);
                                        timeActionDetail.setPointY0((int)floatY);
                                        timeActionDetail.setDelayTime(DataUtil.getHandClickTime(getContext()));
                                        timeActionBean.setJsonDetail(new Gson().toJson(timeActionDetail));
                                        EventBus.getDefault().post(new DoActionBean(timeActionBean));
                                    }
                                }, 500);
                            } else {
                                try {
                                    ToastUtil.warning("请先开启无障碍权限！");
                                    mIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(mIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },true
        );
    }

    private void showChosDialogTrack() {
        LayoutDialogUtil.getInstance().showTrackDialog(getContext(),
                "温馨提示", "您是否要跟踪并点击当前图标？" +
                        "\n\n" + "【注】:默认长按音量-可以停止！！！",
                true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            ClickUtils.Click(getContext());
                            if (ActionAsSDK.getInstance().checkAs(getContext())) {
                                try {
                                    FloatManager.hide(InitFloatBean.FloatType.track);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, "正在实时监测目标图片"));
                                            List<ActionBean> timeActionBeanList = new ArrayList<>();
                                            ActionBean actionForBean = new ActionBean();
                                            actionForBean.setActionID("999999912324214008");
                                            actionForBean.setActionType(ActionData.ActionEnum.LOGIC_FOR.toString());
                                            actionForBean.setMsUnit(true);
                                            actionForBean.setEnable(true);
                                            actionForBean.setSortNum(0);

                                            ActionBean timeActionBean = new ActionBean();
                                            timeActionBean.setActionID("999999912324214999");
                                            timeActionBean.setActionName("实时点击目标图片");
                                            timeActionBean.setActionType(ActionData.ActionEnum.IMG_CLICK.toString());
                                            timeActionBean.setMsUnit(true);
                                            timeActionBean.setEnable(true);
                                            timeActionBean.setSortNum(0);
                                            DetailBean timeActionDetail = new DetailBean();
                                            timeActionDetail.setRepeat(1);
                                            timeActionDetail.setDruation(50);
                                            timeActionDetail.setPicLike(DataUtil.getTrackClick(getContext()));
                                            timeActionDetail.setImgString(DataUtil.getTrackImgString(getContext()));
                                            timeActionDetail.setDelayTime(DataUtil.getHandClickTime(getContext()));
                                            timeActionBean.setJsonDetail(new Gson().toJson(timeActionDetail));

                                            timeActionBeanList.add(timeActionBean);
                                            actionForBean.setActionName("实时点击目标图片：" + timeActionBeanList.size() + "个");

                                            // The single image-click action is wrapped in an
                                            // endless LOGIC_FOR. Target tracking therefore repeats
                                            // until stopped.
                                            DetailBean detail = new DetailBean();
                                            detail.setRepeat(-1);
                                            detail.setDelayTime(DataUtil.getHandClickTime(getContext()));
                                            detail.setActionBeanList(timeActionBeanList);
                                            actionForBean.setJsonDetail(new Gson().toJson(detail));
                                            EventBus.getDefault().post(new DoActionBean(actionForBean));
                                        }
                                    }, 500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    ToastUtil.warning("请先开启无障碍权限！");
                                    mIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, true);
    }

    private void setFloatViewListener() {
        if(DataUtil.getShowFlow(getContext())) {
            YYFloatButton.show(getContext());
        }
        // A registered listener turns each float-button gesture into its bound action. A click
        // uses B_FLOAT_CLICK, and the four swipe directions use their own bindings.
        YYFloatButton.setmOnDirectListenerRightTime(new YYFloatButton.OnDirectListenerRightTime() {
            @Override
            public void result(boolean isDirect, FloatView.Mode mode) {
                switch (mode){
                    case CLICK:
                        // Clicks closer than 500 ms to the last accepted one are dropped. The
                        // first click, when mLastClickTime is still 0, is always accepted.
                        if(mLastClickTime == 0){
                            mLastClickTime = System.currentTimeMillis();
                            showType(isDirect, ActionData.BindEnum.B_FLOAT_CLICK);
                        }else {
                            if(System.currentTimeMillis() - mLastClickTime >= 500){
                                mLastClickTime = System.currentTimeMillis();
                                showType(isDirect, ActionData.BindEnum.B_FLOAT_CLICK);
                            }
                        }
                        break;
                    case DOWN:
                        showType(isDirect, ActionData.BindEnum.B_FLOAT_DOWN);
                        break;
                    case LEFT:
                        showType(isDirect, ActionData.BindEnum.B_FLOAT_LEFT);
                        break;
                    case RIGHT:
                        showType(isDirect, ActionData.BindEnum.B_FLOAT_RIGHT);
                        break;
                    case UP:
                        showType(isDirect, ActionData.BindEnum.B_FLOAT_UP);
                        break;
                }
            }
        });
    }

    private long mLastClickTime;

    /**
     * When isDirect is false, this only shows a top tip naming the action bound to the gesture.
     * When it is true, it removes that tip and runs the binding. A gesture with no stored binding
     * shows the not_edit text.
     */
    private void showType(boolean isDirect, ActionData.BindEnum bindEnum) {
        LogUtil.d(TAG,"悬浮球绑定动作::" + isDirect + ":" + bindEnum);
        if(bindEnum == null){
            return;
        }
        String directData = DataUtil.getDirectData(getContext(),bindEnum.toString());
        String action = "";
        if(TextUtils.isEmpty(directData)){
            action = getString(R.string.not_edit);
        }else {
            ActionBean actionBean = new ArrayGson().fromJson(directData, ActionBean.class);
            action = actionBean.getActionName();
        }
        if(!isDirect) {
            showAlretDialog(bindEnum.getBindName() + ":" + action);
        }else {
            if(mDialogDirect != null) {
                if (mDialogDirect.isShowing()) {mDialogDirect.dismiss();}
                mDialogDirect = null;
            }
            if(bindEnum != null) {
                BindActionUtil.resloveAction(getContext(), bindEnum);
            }
        }
    }

    private Dialog mDialogDirect;
    private TextView mTip;

    private void showAlretDialog(String str) {
        try {
            if (mDialogDirect == null) {
                // The dialog is created once from the application context and reused. Later calls
                // only update the text and show it again.
                mDialogDirect = new Dialog(getContext());
                mDialogDirect.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialogDirect.setContentView(R.layout.dialog_top_tip);
                mTip = mDialogDirect.findViewById(R.id.id_top_tip);
                Window window = mDialogDirect.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.TOP);
                // An application-context dialog needs an overlay window type. The type is set only
                // when CheckUtil.checkOp passes. TYPE_APPLICATION_OVERLAY is used from API 26,
                // where apps can no longer use TYPE_SYSTEM_ALERT.
                if(CheckUtil.checkOp(MyApp.this)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
                        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    } else {
                        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }
                }
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            if(mTip == null) mTip = mDialogDirect.findViewById(R.id.id_top_tip);
            mTip.setText(str);
            mDialogDirect.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any existing actionView float is hidden and destroyed before it is rebuilt. The new one is
     * sized from the float-point setting and hidden right after building, so it stays invisible
     * until something shows it.
     */
    private void setActionView() {
        try {
            if (FloatWindow.get("actionView") != null) {
                FloatWindow.get("actionView").hide();
                FloatWindow.destroy("actionView");
            }
            View inflate = View.inflate(getContext(),R.layout.layout_action,null);
            int floatPointWidth = getFloatPointWidth();
            FloatWindow.with(this.getApplicationContext())
                    .setView(inflate)
                    .setTag("actionView")
                    .setWidth(floatPointWidth)
                    .setHeight(floatPointWidth)
                    .setMoveType(3)
                    .setDesktopShow(true)                        //桌面显示
                    .setMoveStyle(500, new AccelerateInterpolator())
                    .build();
            if (FloatWindow.get("actionView") != null) {
                FloatWindow.get("actionView").hide();
            }
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addAction();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAction() {
        ActionDialog.getInstance().choseAction(getContext(), 1, new OnActionBeanListener() {
            @Override
            public void result(ActionBean actionBean) {
                // A null result posts nothing but still takes the return-to-editor or toast path
                // below.
                if(actionBean != null) {EventBus.getDefault().post(actionBean);}
                if(DataUtil.getAutoBackEdit(getContext())) {
                    AutoUtils.gotAddActionActivity(getContext(),null,null);
                    ActionDialog.getInstance().hide();
                }else {
                    ToastUtil.success("添加成功！");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangViewBean changViewBean) {
        switch (changViewBean.getViewName()) {
            case "actionView":
                if (FloatWindow.get("actionView") != null) {
                    int floatPointWidth = getFloatPointWidth();
                    // A ChangViewBean for actionView resizes the existing float to the current
                    // setting. Nothing happens if the float has not been built.
                    FloatWindow.get("actionView").updateSize(floatPointWidth, floatPointWidth);
                }
                break;
        }
    }

    private int getFloatPointWidth() {
        // Integer arithmetic with the multiply done before the divide, so the percentage is not
        // truncated to 0 first. A setting of 0 gives 20 dp, 50 gives 20 + 1500/100 = 35 dp, and
        // 100 gives 50 dp.
        int widthDp = 20 + 30 * DataUtil.getFloatPoint(getContext())/100;
        return DpUtil.dip2px(getContext(),widthDp);
    }

    private ImageView mPauseExit,mPausePause,mPauseResume;
    private TextView mPauseTip,mPauseStep;
    private View mPauseInflate;

    /**
     * The pause float is destroyed before it is rebuilt, so only one exists. Its button references
     * are kept in fields for the TopClickTypeBean handler.
     */
    private void setFloatViewPause() {
        try {
            FloatWindow.destroy("floatViewPause");
            mPauseInflate = View.inflate(getContext(), R.layout.layout_float_pause, null);
            FloatWindow.with(getApplicationContext())
                    .setView(mPauseInflate)
                    .setTag("floatViewPause")
                    .setMoveType(3)
                    .setDesktopShow(true)                        //桌面显示
                    .setMoveStyle(500, new AccelerateInterpolator())
                    .build();
            mPausePause = mPauseInflate.findViewById(R.id.id_pause);
            mPauseResume = mPauseInflate.findViewById(R.id.id_play);
            mPauseExit = mPauseInflate.findViewById(R.id.id_exit);
            mPauseTip = mPauseInflate.findViewById(R.id.id_tip);
            mPauseStep = mPauseInflate.findViewById(R.id.id_step);

            // Each button updates its own visibility and also posts the event. The event handler
            // sets the same visibility and then pauses, resumes or stops the run.
            mPausePause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPausePause.setVisibility(View.GONE);
                    mPauseResume.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.PAUSE, ""));
                }
            });
            mPausePause.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPausePause.setVisibility(View.GONE);
                    mPauseResume.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.PAUSE, ""));
                    return true;
                }
            });
            mPauseResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseResume.setVisibility(View.GONE);
                    mPausePause.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.RESUME, ""));
                }
            });
            mPauseResume.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseResume.setVisibility(View.GONE);
                    mPausePause.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.RESUME, ""));
                    return true;
                }
            });
            mPauseExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.EXIT, ""));
                }
            });
            mPauseExit.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClickUtils.onlyVibrate(getContext());
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.EXIT, ""));
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(List<AppBean> appBeanList) {
        if (LoopUtils.mOnAppListListener != null) LoopUtils.mOnAppListListener.result(appBeanList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopTipBean topTipBean) {
        // Tip styles 1 to 4 select the top view. Any other value shows nothing, and nothing is
        // shown unless a run is active.
        switch (DataUtil.getTopTip(this)) {
            case 1:
                if (SDK.isRunning) NormalTopViewSDK.getInstance().show(getContext(), topTipBean.getTip());
                break;
            case 2:
                if(SDK.isRunning) TopViewSDKShort.getInstance().show(getContext(), topTipBean.getTip());
                break;
            case 3:
                if(SDK.isRunning) TopViewSDK.getInstance().show(getContext(), topTipBean.getTip());
                break;
            case 4:
                if(SDK.isRunning) EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, topTipBean.getTip()));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopClickTypeBean clickTypeBean) {
        switch (clickTypeBean.getTopClickType()) {
            case EXIT:
                // The pause, resume and stop actions sit in finally blocks, so a failing view
                // update never keeps the run from being stopped, paused or resumed.
                try {
                    if(mPauseInflate != null) mPauseInflate.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    stopAuto();
                }
                break;
            case PAUSE:
                try {
                    if(mPausePause != null) mPausePause.setVisibility(View.GONE);
                    if(mPauseResume != null) mPauseResume.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    pauseAuto();
                }
                break;
            case RESUME:
                try {
                    if(mPauseResume != null) mPauseResume.setVisibility(View.GONE);
                    if(mPausePause != null) mPausePause.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    resumeAuto();
                }
                break;
            case SHOW:
                FloatManager.show(InitFloatBean.FloatType.pause);
                try {
                    if(mPauseInflate != null) mPauseInflate.setVisibility(View.VISIBLE);
                    // The pause and resume buttons are chosen from SDK.pause rather than the
                    // previous button state. This keeps the float in line with pauses and resumes
                    // triggered from other places.
                    if(!SDK.pause) {
                        if(mPauseResume != null) mPauseResume.setVisibility(View.GONE);
                        if(mPausePause != null) mPausePause.setVisibility(View.VISIBLE);
                    }else {
                        if(mPauseResume != null) mPauseResume.setVisibility(View.VISIBLE);
                        if(mPausePause != null) mPausePause.setVisibility(View.GONE);
                    }
                    if(mPauseTip != null) mPauseTip.setText(clickTypeBean.getMsg());
                    if(mPauseStep != null) {
                        // nowActionNum is zero-based, so one is added for display. The shown step
                        // is capped at the total: nowActionNum 2 of 5 shows "（3/5）", and 4 or more
                        // of 5 shows "（5/5）".
                        int nowAction = SDK.nowActionNum + 1;
                        int allAction = SDK.allActionNum;
                        if(nowAction >= allAction) mPauseStep.setText("（" + allAction +"/"+ allAction + "）");
                        else mPauseStep.setText("（" + nowAction + "/" + allAction +"）");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(DoAutoBean doAutoBean) {
        // 101 start, 102 pause, 103 resume, 104 stop
        switch (doAutoBean.getType()){
            case ActionData.DOAUTO_TYPE_START:
                startAuto(doAutoBean);
                break;
            case ActionData.DOAUTO_TYPE_PAUSE:
                pauseAuto();
                break;
            case ActionData.DOAUTO_TYPE_RESUME:
                resumeAuto();
                break;
            case ActionData.DOAUTO_TYPE_STOP:
                stopAuto();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(DoActionBean doActionBean) {
        startAction(doActionBean.getActionBean());
    }

    private void startAction(ActionBean actionBean) {
        if(actionBean.isAs()) {
            if (!ActionAsSDK.getInstance().checkAs(getContext())) {
                ToastUtil.warning("请先开启无障碍！");
                ActionNormalSDK.getInstance().gotoAssibilityPermissionSetting(getContext());
                return;
            }
        }

        // Order matters here. The pause flag is cleared and any previous thread is stopped before
        // the new one starts, because startThread overwrites mAutoThread without stopping it.
        SDK.pause = false;
        MyApp.getInstance().stopThread();
        ActionAsSDK.getInstance().init(getApplicationContext());
        SDK.isRunning = true;
        MyApp.getInstance().startThread(null,actionBean);
    }

    private void startAuto(DoAutoBean doAutoBean) {
        LogUtil.d(TAG,"开始自动化");
        AutoBean autoBean = doAutoBean.getAutoBean();

        if(checkAsAction(autoBean)){
            if (!ActionAsSDK.getInstance().checkAs(getContext())) {
                ToastUtil.warning("请先开启无障碍！");
                ActionNormalSDK.getInstance().gotoAssibilityPermissionSetting(getContext());
                return;
            }
        }

        // The VIP check comes after the accessibility check. A user missing both is first sent to
        // the accessibility settings.
        if(checkVIPAction(autoBean) && !DataUtil.getVip(getContext())){
            ToastUtil.warning("部分动作需要VIP才可以执行哦！");
            return;
        }

        // The float button is hidden only when it is shown and the hide-during-run setting is on.
        // mIsResumFloat records this so stopAuto can show it again. Otherwise the flag is cleared,
        // so a later stop never re-shows a float the user had turned off.
        if(DataUtil.getShowFlow(mContext) && DataUtil.getHideFloat(getContext())){
            mIsResumFloat = true;
            DataUtil.setShowFlow(mContext,false);
            YYFloatButton.hide();
        }else {
            mIsResumFloat = false;
        }

        // Same order as startAction: clear pause, stop the old thread, initialise the
        // accessibility SDK, mark the run as running, then start. Setting isRunning before
        // startThread lets the thread see itself as running from its first step.
        SDK.pause = false;
        MyApp.getInstance().stopThread();
        ActionAsSDK.getInstance().init(getApplicationContext());
        SDK.isRunning = true;
        ActionNormalSDK.getInstance().wakeUp(this);
        MyApp.getInstance().startThread(autoBean,null);
    }

    /**
     * Returns true as soon as one action needs accessibility. An empty action list returns false,
     * so no permission is requested.
     */
    private boolean checkAsAction(AutoBean autoBean) {
        List<ActionBean> actionList = autoBean.getActionList();
        for(ActionBean actionBean : actionList){
            // Enum.valueOf throws for a string that is not an enum constant name. Every stored
            // action type must therefore be an exact ActionData.ActionEnum name, or the start
            // request fails here.
            ActionData.ActionEnum actionEnum = ActionData.ActionEnum.valueOf(actionBean.getActionType());
            if(actionEnum != null){
                if(actionEnum.isAs()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if any action is VIP-only. startAuto then refuses to run the whole automation
     * for non-VIP users, rather than skipping just those actions.
     */
    private boolean checkVIPAction(AutoBean autoBean) {
        List<ActionBean> actionList = autoBean.getActionList();
        for(ActionBean actionBean : actionList){
            ActionData.ActionEnum actionEnum = ActionData.ActionEnum.valueOf(actionBean.getActionType());
            if(actionEnum != null){
                if(actionEnum.isVip()){
                    return true;
                }
            }
        }
        return false;
    }

    private void resumeAuto() {
        SDK.pause = false;
        LogUtil.d(TAG,"恢复自动化");
        MyApp.getInstance().resumeThread();
        if(mAutoBeanNow != null) EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW,"恢复执行：" + mAutoBeanNow.getAutoName()));
    }

    private void pauseAuto() {
        SDK.pause = true;
        LogUtil.d(TAG,"暂停自动化");
        MyApp.getInstance().pauseThread();
        if(mAutoBeanNow != null) EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW,"暂停中：" + mAutoBeanNow.getAutoName()));
    }

    private void stopAuto() {
        try {
            LogUtil.d(TAG,"结束自动化");
            SDK.isRunning = false;
            MyApp.getInstance().stopThread();
            FloatManager.hide(InitFloatBean.FloatType.pause);
            CirCleViewSDK.getInstance().hide();
            TopViewSDK.getInstance().hide();
            TopViewSDKShort.getInstance().hide();
            NormalTopViewSDK.getInstance().hide();
            RectViewSDK.getInstance().hide();
            PathViewSDK.getInstance().hide();
            // This brings back only a float that startAuto itself hid. The show-float setting is
            // restored along with it.
            if(mIsResumFloat) {
                DataUtil.setShowFlow(mContext, true);
                YYFloatButton.show(getContext());
            }
            if(TrackSDK.getInstance().isRecording()){
                TrackSDK.getInstance().destroyRecording(new TrackSDK.OnDestroyRecordListener() {
                    @Override
                    public void result(boolean isSuc, String msg) {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private int mTimeNum;
    private Timer mTimer;
    private TimerTask mTimerTask;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelayEndTime delayEndTime) {
        // A new deadline replaces any earlier one. The old timer is cancelled first and the
        // counter is reset, so only one countdown is ever live.
        stopTimer();
        mTimeNum = 0;
        final int hour = delayEndTime.getHour();
        final int min = delayEndTime.getMin();
        final int second = delayEndTime.getSecond();
        // Converts the delay to whole seconds, because the task below runs once per second. For
        // example, 1 h 2 min 3 s gives 3600 + 120 + 3 = 3723 ticks before the stop event is
        // posted.
        final int total = hour * 3600 + min * 60 + second;
        ToastUtil.info("将在：" + hour + "小时" + min + "分" + second + "秒后停止");
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, not the main thread. The posted DoAutoBean still
                // reaches the ThreadMode.MAIN subscriber on the main thread, because EventBus
                // switches threads for it.
                mTimeNum = mTimeNum + 1;
                // Once the count reaches the total, the run is stopped if one is going and the
                // countdown ends, so a run started after the deadline is left alone.
                if(mTimeNum >= total){
                    if(SDK.isRunning) {
                        EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP,null));
                    }
                    cancel();
                }
            }
        };
        // The first tick comes after one second, so a total of 0 or 1 stops on that first tick.
        mTimer.schedule(mTimerTask,1000,1000);
    }

    private void stopTimer() {
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickViewBean clickViewBean) {
        // In recording mode, click circles are drawn only while a recording is active. Outside
        // recording mode, they are drawn for every click while the click-view setting is on.
        if(DataUtil.getClickView(this)) {
            if(RecordSDK.mIsRecord){
                if(RecordSDK.getInstance().isRecording()){
                    CirCleViewSDK.getInstance().show(getContext(), clickViewBean.getX(), clickViewBean.getY(), 200);
                }
            }else {
                CirCleViewSDK.getInstance().show(getContext(), clickViewBean.getX(), clickViewBean.getY(), 200);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PathViewBean pathViewBean) {
        // Same rule as the click circles: in recording mode, paths are drawn only while recording.
        if(DataUtil.getClickView(this)) {
            if(RecordSDK.mIsRecord){
                if(RecordSDK.getInstance().isRecording()){
                    PathViewSDK.getInstance().show(getContext(),pathViewBean.getPath(),200);
                }
            }else {
                PathViewSDK.getInstance().show(getContext(),pathViewBean.getPath(),200);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScreenTextBean screenTextBean) {
        if(EvenSDK.mOnScreenTextListener != null){
            EvenSDK.mOnScreenTextListener.onResult(screenTextBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NowActivityNameBean activityNameBean) {
        if(EvenSDK.mOnActivityNameListener != null){
            EvenSDK.mOnActivityNameListener.onResult(activityNameBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResloveViewBean resloveViewBean) {
        // Without accessibility, only the guidance dialog is shown, and view picking does not
        // start.
        if(!ActionAsSDK.getInstance().checkAs(getContext())){
            // One manufacturer's settings list the service under an extra "downloaded services"
            // entry, so its users get different step-by-step text before being sent to the
            // accessibility settings.
            if(PhoneUtil.getPhoneCompany().equals("xiaomi")){
                LayoutDialogUtil.showSureDialog(getContext(), "请先开启无障碍",
                        "请按以下步骤开启:\n\n无障碍 > 已下载的服务 > 智动精灵 > 把开关打开\n\n注：如果一直提示无法开启，请重启一次手机！",
                        true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if(isSure){
                                    ToastUtil.warning("请找到：已下载的服务");
                                    ActionNormalSDK.getInstance().gotoAsSetting(getContext());
                                }
                            }
                        });
            }else {
                LayoutDialogUtil.showSureDialog(getContext(), "请先开启无障碍",
                        "请按以下步骤开启:\n\n无障碍 > 智动精灵 > 把开关打开\n\n注：如果一直提示无法开启，请重启一次手机！",
                        true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if(isSure){
                                    ToastUtil.warning("找到智动精灵，然后打开！");
                                    ActionNormalSDK.getInstance().gotoAsSetting(getContext());
                                }
                            }
                        });
            }
            return;
        }
        NoteInfoViewSDK.getInstance().chose(getContext(), NoteInfoViewSDK.FindViewType.ALL, new NoteInfoViewSDK.OnChoseViewListener() {
            @Override
            public void result(ViewBean viewBean, String packageName) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickAsButtonBean clickAsButtonBean) {
        BindActionUtil.resloveAction(getContext(), ActionData.BindEnum.B_AS_BUTTOM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaTypeBean mediaTypeBean) {
        // Both system handles are created on first use and reused by later events.
        if(mRuntime == null) {mRuntime = Runtime.getRuntime();}
        if(mAudioManager == null) mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            switch (mediaTypeBean.getMediaType()){
                case paly:
                    // Media keys are sent through an "input keyevent" shell command with the key
                    // code number. Volume changes go through AudioManager on the music stream and
                    // show the system volume UI.
                    mRuntime.exec("input keyevent " + KeyEvent.KEYCODE_MEDIA_PLAY);
                    break;
                case pause:
                    mRuntime.exec("input keyevent " + KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                    break;
                case pre:
                    mRuntime.exec("input keyevent " + KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                    break;
                case next:
                    mRuntime.exec("input keyevent " + KeyEvent.KEYCODE_MEDIA_NEXT);
                    break;
                case volume_up:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
                    break;
                case volume_down:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the WeChat openid, nickname and avatar URL are stored before LoginWxSuccessBean
     * is posted, so listeners can read them right away.
     */
    public void loginWx() {
        WxSDK.getInstance().wxLogin(getContext(), new WxSDK.OnWxLoginListener() {
            @Override
            public void result(boolean isSuc, String msg, WxUserBean wxUserBean) {
                if(isSuc){
                    ToastUtil.success("微信登录成功！");
                    DataUtil.setWxID(getContext(),wxUserBean.getOpenid());
                    DataUtil.setWxNickName(getContext(),wxUserBean.getNickname());
                    DataUtil.setWxImg(getContext(),wxUserBean.getHeadimgurl());
                    EventBus.getDefault().post(new LoginWxSuccessBean(true));
                }else {
                    ToastUtil.err(msg);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowMainActivity showMainActivity) {
        try {
            // On Android 10 and later this tries to move an existing task to the front. Older
            // versions, and any failure, start MainActivity in a new task instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bring2Front();
            }else {
                mIntent = new Intent(getContext(), MainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(mIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
            mIntent = new Intent(getContext(), MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(mIntent);
        }
    }

    private void bring2Front() {
        boolean isMovedToFront = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to three recent tasks are checked. The screen-cut and color-picker activities
        // are skipped, so the task under them is brought forward instead.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (getPackageName().equals(task.topActivity.getPackageName())) {
                ComponentName topActivity = task.topActivity;
                String className = topActivity.getClassName();
                LogUtil.d(TAG,"className00:"+className);
                if(className.contains("YYScreenCutActivity") || className.contains("YYColorPickerActivity")){
                    continue;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
                isMovedToFront = true;
                break;
            }
        }
        LogUtil.d(TAG,"className00:"+isMovedToFront);
        // If no task of this app was moved to the front, MainActivity is launched instead.
        if (!isMovedToFront) {
            mIntent = new Intent(getContext(), MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(mIntent);
        }
    }

    private class MyIntentReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //关闭通知
            ActionNormalSDK.getInstance().closeNotification(MyApp.this);
            // The case labels are plain strings and must equal the toString() of the ActionEnum
            // values added to the filter in reginstReceive. The NOTICID_WAKEUP_* actions match no
            // case and only close the notification and post the event below.
            switch (intent.getAction()){
                case "TOOL_WX_SAO":
                    ActionNormalSDK.getInstance().toolWxZxing(getContext());
                    break;

                case "TOOL_ZFB_SAO":
                    ActionNormalSDK.getInstance().openZfbZxing(getContext());
                    break;

                case "TOOL_ZFB_FU":
                    ActionNormalSDK.getInstance().openZfbShou(getContext());
                    break;

                case "TOOL_ZFB_SHOU":
                    ActionNormalSDK.getInstance().toolZfbCode(getContext());
                    break;
            }
            // Posted for every received action, including ones with no case above.
            EventBus.getDefault().post(new ClickNoticBean(""));
        }
    }
}
