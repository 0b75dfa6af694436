/*
 * Settings screen with two switches whose states are read from FloatUtil on every resume and
 * written back to FloatUtil when tapped. Each setting can be changed either by tapping the switch,
 * which has already flipped itself, or by tapping its row, which flips the switch in code before
 * storing the new value.
 */
package com.privedex.xsmarttool.Activity.RemoveDev;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.privedex.xsmarttool.Activity.BaseActivity;
import com.privedex.xsmarttool.R;
import com.yhao.floatwindow.FloatUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class RemoteSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AutoSettingActivity";
    TitleBarView mIdTitleBar;
    SwitchCompat mIdRemoteSwitch;
    RelativeLayout mIdRemoteLayout;
    SwitchCompat mIdDoautoSwitch;
    RelativeLayout mIdDoautoLayout;

    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_setting);
        initView();
        init();


    }

    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showAllData();
    }

    private void showAllData() {
        // Reading on each resume keeps both switches in step with the stored values, even if they
        // changed while this screen was paused.
        mIdRemoteSwitch.setChecked(FloatUtil.getRemote(this));
        mIdDoautoSwitch.setChecked(FloatUtil.getRemoteDoAuto(this));
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdRemoteSwitch = (SwitchCompat) findViewById(R.id.id_remote_switch);
        mIdRemoteLayout = (RelativeLayout) findViewById(R.id.id_remote_layout);
        mIdDoautoSwitch = (SwitchCompat) findViewById(R.id.id_doauto_switch);
        mIdDoautoLayout = (RelativeLayout) findViewById(R.id.id_doauto_layout);

        mIdRemoteSwitch.setOnClickListener(this);
        mIdRemoteLayout.setOnClickListener(this);
        mIdDoautoSwitch.setOnClickListener(this);
        mIdDoautoLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A row tap inverts the switch and stores the new state; a checked switch becomes
            // unchecked and false is saved.
            case R.id.id_doauto_layout:
                if (mIdDoautoSwitch.isChecked()) {
                    mIdDoautoSwitch.setChecked(false);
                    FloatUtil.setRemoteDoAuto(this, false);
                } else {
                    mIdDoautoSwitch.setChecked(true);
                    FloatUtil.setRemoteDoAuto(this, true);
                }
                break;
            // By the time onClick runs, SwitchCompat has already toggled itself, so isChecked is
            // the new state and is stored as it is.
            case R.id.id_doauto_switch:
                if (mIdDoautoSwitch.isChecked()) {
                    FloatUtil.setRemoteDoAuto(this, true);
                } else {
                    FloatUtil.setRemoteDoAuto(this, false);
                }
                break;
            // Same row pattern as the auto setting above: flip the switch in code, then save the
            // flipped value through setRemote.
            case R.id.id_remote_layout:
                if (mIdRemoteSwitch.isChecked()) {
                    mIdRemoteSwitch.setChecked(false);
                    FloatUtil.setRemote(this, false);
                } else {
                    mIdRemoteSwitch.setChecked(true);
                    FloatUtil.setRemote(this, true);
                }

                break;
            // As with the other switch, the click has already changed the checked state, so the
            // current value is written straight to setRemote.
            case R.id.id_remote_switch:
                if (mIdRemoteSwitch.isChecked()) {
                    FloatUtil.setRemote(this, true);
                } else {
                    FloatUtil.setRemote(this, false);
                }

                break;
        }
    }
}
