/*
 * Settings screen for the automation options. Each switch row writes its flag through DataUtil as
 * soon as it toggles, and showAllData reads every flag back into the rows on each onResume, so the
 * screen reflects changes made elsewhere, such as on the system battery page. onCreate must call
 * initView before init, setViewSize and setSwitch, because those attach listeners to the views it
 * looks up. The reset action rewrites a fixed set of defaults and then redraws them through
 * showAllData. Seek bar changes and resets post a ChangViewBean("actionView") on the default
 * EventBus.
 */
package com.privedex.xsmarttool.Activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.App.LiveWallpaperService;
import com.privedex.xsmarttool.Bean.ChangViewBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.DpUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.View.MyNameDetailView;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the five top-tip radio buttons; every other control gets an
 * anonymous listener.
 */
public class AutoSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AutoSettingActivity";
    TitleBarView mIdTitleBar;
    MyNameDetailView mIdRemoteServiceLayout;
    MyNameDetailView mIdBatterLayout;
    /**
     * The five radio buttons map to top-tip values 1 to 5, which onClick writes and showAllData
     * reads back.
     */
    RadioButton mIdBt1;
    RadioButton mIdBt2;
    RadioButton mIdBt3;
    RadioButton mIdBt4;
    RadioButton mIdBt5;
    MyNameDetailView mIdDelaytimeLayout;
    /**
     * Shows the default delay in whole seconds followed by the 秒 suffix.
     */
    TextView mIdDelaytime;
    MyNameDetailView mIdTrackLayout;
    MyNameDetailView mIdFloatHideLayout;
    MyNameDetailView mIdShowClickviewLayout;
    MyNameDetailView mIdLockLayout;
    MyNameDetailView mIdCallLayout;
    MyNameDetailView mIdCloseAllvibrateLayout;
    /**
     * Its raw progress is the stored float point value; the preview size is derived from it.
     */
    SeekBar mIdFloatpointSeekbar;
    /**
     * Square preview whose side follows the seek bar progress.
     */
    ImageView mIdFloatpointImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_setting);
        // Must run first, since every later call uses the view fields it fills.
        initView();
        init();
        setViewSize();
        setSwitch();
    }

    /**
     * Links the seek bar to the stored float point value and to the preview size.
     */
    private void setViewSize() {
        mIdFloatpointSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is stored, not the size, so the size is derived again wherever
                // it is shown.
                DataUtil.setFloatPoint(AutoSettingActivity.this, progress);
                // Size runs from 20 dp at progress 0 to 50 dp at progress 100, with integer
                // division: progress 50 gives 20 + 1500/100 = 35 dp, and progress 33 gives 20 +
                // 990/100 = 29 dp.
                int dp = (20 + (30 * progress) / 100);
                int px = DpUtil.dip2px(AutoSettingActivity.this, dp);
                // Width and height get the same value, so the preview stays square.
                mIdFloatpointImg.setLayoutParams(new LinearLayout.LayoutParams(px, px));
                // Fires on every progress change, including those made by setProgress in
                // showAllData.
                EventBus.getDefault().post(new ChangViewBean("actionView"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Back closes the screen with no further writes, because each change was already passed to
     * DataUtil when it was made; the menu item offers a reset.
     */
    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View titleBack) {
                finish();
            }

            @Override
            public void onMenuClick(View titleMenu) {
                showResetDialog();
            }

            @Override
            public void onTitleClick(View titleText) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, which also picks up the outcome of the battery optimization
        // page that gotoPowerSet opens.
        showAllData();
    }

    /**
     * Most switch rows only forward their checked state to one DataUtil setter; the remote service
     * row and the delay row react to taps instead.
     */
    private void setSwitch() {
        mIdRemoteServiceLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The wallpaper chooser opens only after the permission callback reports granted;
                // a refusal does nothing further.
                YYPerUtils.sdThree(AutoSettingActivity.this, "本地存储权限申请目的：\n" +
                        "读取本地文件、文件分享、文件保存", new OnPerListener() {
                    @Override
                    public void result(boolean granted, String content) {
                        if (granted) {
                            openLiveWallpaperChooser();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBatterLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                // The flag is written before the system page opens; if the exemption is not
                // granted, showAllData turns it off again on return.
                DataUtil.setPowerSet(MyApp.getContext(), checked);
                if (checked) {
                    // Unchecking does not withdraw the exemption; it only stores false.
                    gotoPowerSet();
                }
            }
        });
        mIdTrackLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                if (checked) {
                    DataUtil.setTrackImg(MyApp.getContext(), true);
                } else {
                    DataUtil.setTrackImg(MyApp.getContext(), false);
                }
            }
        });
        mIdCloseAllvibrateLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                DataUtil.setCloseAllVibrate(AutoSettingActivity.this, checked);
            }
        });
        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                DataUtil.setHideFloat(AutoSettingActivity.this, checked);
            }
        });
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                DataUtil.setLockStop(AutoSettingActivity.this, checked);
            }
        });
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                DataUtil.setPauseCall(AutoSettingActivity.this, checked);
            }
        });
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                DataUtil.setClickView(AutoSettingActivity.this, checked);
            }
        });

        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Opens a numeric input dialog prefilled with the current delay; the callback
                // receives the raw text.
                LayoutDialogUtil.getInstance().edit(AutoSettingActivity.this,
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "默认延时",
                        "单位秒", DataUtil.getNormalDelayTime(MyApp.getContext()) + "", new LayoutDialogUtil.EditMethod() {
                            @Override
                            public void edit(String input) {
                                try {
                                    // parseInt accepts whole seconds only. An empty entry or a
                                    // decimal like "1.5" throws, is told to the user, and leaves
                                    // both the stored value and the label unchanged.
                                    DataUtil.setNormalDelayTime(MyApp.getContext(), Integer.parseInt(input));
                                    // The label is refreshed from the value read back through
                                    // DataUtil, not from the input text.
                                    mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    ToastUtil.warning("请输入整数秒！");
                                }
                            }
                        });
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
    }

    //打开动态壁纸设置
    private void openLiveWallpaperChooser() {
        // Asks the system wallpaper picker to preselect this app's LiveWallpaperService.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(AutoSettingActivity.this, LiveWallpaperService.class));
        startActivity(intent);
    }

    //展示数据
    private void showAllData() {

        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
        // The flag stays on only while the system exemption is granted.
        boolean powerSet = DataUtil.getPowerSet(MyApp.getContext()) && isIgnoringBatteryOptimizations();
        // For example, a stored true on a device below API 23 becomes false, because
        // isIgnoringBatteryOptimizations returns false there.
        DataUtil.setPowerSet(MyApp.getContext(), powerSet);
        mIdBatterLayout.setChecked(powerSet);
        if (DataUtil.getTrackImg(this)) {
            mIdTrackLayout.setChecked(true);
        } else {
            mIdTrackLayout.setChecked(false);
        }
        mIdCloseAllvibrateLayout.setChecked(DataUtil.getCloseAllVibrate(this));
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));
        int topTip = DataUtil.getTopTip(this);
        // Value 0, or any value outside 1 to 5, checks no button and leaves the group as it was.
        switch (topTip) {
            case 0:
                break;
            case 1:
                mIdBt1.setChecked(true);
                break;
            case 2:
                mIdBt2.setChecked(true);
                break;
            case 3:
                mIdBt3.setChecked(true);
                break;
            case 4:
                mIdBt4.setChecked(true);
                break;
            case 5:
                mIdBt5.setChecked(true);
                break;
        }
        int floatPoint = DataUtil.getFloatPoint(this);
        // When the value differs, setProgress calls the listener from setViewSize, which stores
        // the same value and posts a ChangViewBean; the size is set again below for the case where
        // the progress is unchanged and the listener does not fire.
        mIdFloatpointSeekbar.setProgress(floatPoint);
        int dp = (20 + (30 * floatPoint) / 100);
        int px = DpUtil.dip2px(this, dp);
        mIdFloatpointImg.setLayoutParams(new LinearLayout.LayoutParams(px, px));
    }

    //电池优化设置
    public void gotoPowerSet() {
        // A failure to start the system page is caught and only logged, so the stored flag stays
        // on until the next showAllData.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取电池优化是否设置
    public boolean isIgnoringBatteryOptimizations() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The check exists from Android 6.0 (M); older versions report false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return pm.isIgnoringBatteryOptimizations(getPackageName());
            }
            return false;
        } catch (Exception e) {
            // Any error also counts as not exempted.
            e.printStackTrace();
            return false;
        }
    }

    //显示重置对话框
    private void showResetDialog() {
        // Only the confirm button leads to a reset and redraw; cancel changes nothing.
        LayoutDialogUtil.showSureDialog(this, "温馨提示", "您是否要恢复默认设置?", true, true, "取消", "确定重置", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                if (isSure) {
                    resetData();
                    showAllData();
                }
            }
        });
    }


    //重置数据
    private void resetData() {
        // Defaults: 1 second delay, tracking on, vibration off and float hiding off, top tip 4,
        // lock stop off, pause on call and click view on, float point 50, which shows as 35 dp.
        // The battery flag is left as it is.
        DataUtil.setNormalDelayTime(MyApp.getContext(), 1);
        DataUtil.setFront(this, false);
        DataUtil.setTrackImg(this, true);
        DataUtil.setCloseAllVibrate(this, false);
        DataUtil.setHideFloat(this, false);
        DataUtil.setTopTip(this, 4);
        DataUtil.setLockStop(this, false);
        DataUtil.setPauseCall(this, true);
        DataUtil.setClickView(this, true);
        DataUtil.setFloatPoint(this, 50);
        // Posted once, after all the writes, just as the seek bar listener does for a single
        // change.
        EventBus.getDefault().post(new ChangViewBean("actionView"));
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdRemoteServiceLayout = (MyNameDetailView) findViewById(R.id.id_remote_service_layout);
        mIdBatterLayout = (MyNameDetailView) findViewById(R.id.id_batter_layout);
        mIdBt1 = (RadioButton) findViewById(R.id.id_bt1);
        mIdBt2 = (RadioButton) findViewById(R.id.id_bt2);
        mIdBt3 = (RadioButton) findViewById(R.id.id_bt3);
        mIdBt4 = (RadioButton) findViewById(R.id.id_bt4);
        mIdBt5 = (RadioButton) findViewById(R.id.id_bt5);
        mIdDelaytimeLayout = (MyNameDetailView) findViewById(R.id.id_delaytime_layout);
        mIdDelaytime = (TextView) findViewById(R.id.id_delaytime);
        mIdTrackLayout = (MyNameDetailView) findViewById(R.id.id_track_layout);
        mIdFloatHideLayout = (MyNameDetailView) findViewById(R.id.id_float_hide_layout);
        mIdShowClickviewLayout = (MyNameDetailView) findViewById(R.id.id_show_clickview_layout);
        mIdLockLayout = (MyNameDetailView) findViewById(R.id.id_lock_layout);
        mIdCallLayout = (MyNameDetailView) findViewById(R.id.id_call_layout);
        mIdCloseAllvibrateLayout = (MyNameDetailView) findViewById(R.id.id_close_allvibrate_layout);
        mIdFloatpointSeekbar = (SeekBar) findViewById(R.id.id_floatpoint_seekbar);
        mIdFloatpointImg = (ImageView) findViewById(R.id.id_floatpoint_img);

        // All five route to onClick below.
        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
        mIdBt4.setOnClickListener(this);
        mIdBt5.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // A value is written only if the tapped button is checked after the click.
        switch (view.getId()) {
            case R.id.id_bt1:
                if (mIdBt1.isChecked()) {
                    DataUtil.setTopTip(AutoSettingActivity.this, 1);
                }
                break;
            case R.id.id_bt2:
                if (mIdBt2.isChecked()) {
                    DataUtil.setTopTip(AutoSettingActivity.this, 2);
                }
                break;
            case R.id.id_bt3:
                if (mIdBt3.isChecked()) {
                    DataUtil.setTopTip(AutoSettingActivity.this, 3);
                }
                break;
            case R.id.id_bt4:
                if (mIdBt4.isChecked()) {
                    DataUtil.setTopTip(AutoSettingActivity.this, 4);
                }
                break;
            case R.id.id_bt5:
                if (mIdBt5.isChecked()) {
                    DataUtil.setTopTip(AutoSettingActivity.this, 5);
                }
                break;
        }
    }
}
