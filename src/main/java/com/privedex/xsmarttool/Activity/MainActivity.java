package com.privedex.xsmarttool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.ExecuteSDK;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.InitFloatBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Fragment.AutoFragment;
import com.privedex.xsmarttool.Fragment.FloatFragment;
import com.privedex.xsmarttool.Fragment.SettingFragment;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Share.ShareFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Launcher: four tabs (automations, float, share market, settings) under a bottom bar.
 */
public class MainActivity extends BaseActivity {

    private BottomNavigationView mIdNavigation;
    private Fragment[] mFragments;
    private Fragment mNowFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs keep their context only from the constructor, so saved fragments are never
        // restored by the FragmentManager; the tabs below are always built anew.
        super.onCreate(null);
        if (!MyApp.getInstance().mHasInit) {
            MyApp.getInstance().startInit();
            // The float ball shows when its setting is on, and its gestures run their bindings.
            MyApp.getInstance().onMessageEvent(new InitFloatBean(InitFloatBean.FloatType.menu));
        }
        // Enabled triggers listen from the start, not only once a list row or the editor asks for them.
        ExecuteSDK.getInstance();
        setContentView(R.layout.activity_main);
        mFragments = new Fragment[]{new AutoFragment(this), new FloatFragment(this), new ShareFragment(this), new SettingFragment(this)};
        mIdNavigation = findViewById(R.id.id_navigation);
        MainActivityHelper.disableShiftMode(mIdNavigation);
        mIdNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_auto:
                        showFragment(mFragments[0]);
                        return true;
                    case R.id.nav_float:
                        showFragment(mFragments[1]);
                        return true;
                    case R.id.nav_share:
                        showFragment(mFragments[2]);
                        return true;
                    case R.id.nav_setting:
                        showFragment(mFragments[3]);
                        return true;
                }
                return false;
            }
        });
        showFragment(mFragments[0]);
        doShortcutAuto(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        doShortcutAuto(intent);
    }

    /**
     * A desktop shortcut (ShortCutUtils.addShortcut) opens this screen with "autoID": that automation is run.
     */
    private void doShortcutAuto(Intent intent) {
        String autoID = intent == null ? null : intent.getStringExtra("autoID");
        AutoBean autoBean = autoID == null ? null : AutoBeanSqlUtil.getInstance().searchByID(autoID);
        if (autoBean != null) {
            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoBean));
        }
    }

    /**
     * A tab is added the first time it is chosen and only hidden when another tab is chosen.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == mNowFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mNowFragment != null) {
            transaction.hide(mNowFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.id_main_frame, fragment);
        }
        transaction.commitAllowingStateLoss();
        mNowFragment = fragment;
    }

    /**
     * Hides the bottom bar while AutoFragment is in selection mode, and shows it again after.
     */
    public void hideButtom(boolean hide) {
        mIdNavigation.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
