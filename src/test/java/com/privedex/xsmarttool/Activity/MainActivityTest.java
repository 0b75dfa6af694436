/*
 * Tests MainActivity under Robolectric against a local XyServer started before each test and
 * stopped after it. The tests cover the four bottom tabs across recreation, listing saved
 * automations and the empty view, and long-press selection and deletion. They also cover desktop
 * shortcuts that start an automation, and the settings tab's WeChat and phone logins. Automations
 * are inserted straight into AutoBeanSqlUtil, and started runs are seen as DoAutoBean posts of
 * type 101.
 */
package com.privedex.xsmarttool.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Fragment.AutoFragment;
import com.privedex.xsmarttool.Fragment.FloatFragment;
import com.privedex.xsmarttool.Fragment.SettingFragment;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Share.ShareFragment;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.privedex.xsmarttool.TestServer;
import server.XyServer;

import static com.privedex.xsmarttool.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private XyServer s;

    @Before
    public void setUp() throws Exception {
        // The running server is kept so that its store can be checked after a phone login.
        s = TestServer.start(new XyServer());
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void startsOnAutomationsAndEachOfTheFourTabsOpensAlsoAfterRecreate() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity alone must initialise the app.
        assertTrue(MyApp.getInstance().mHasInit);
        Class<?>[] tabs = {AutoFragment.class, FloatFragment.class, ShareFragment.class, SettingFragment.class};
        // The second round checks the same things on the activity created by recreate.
        for (int round = 0; round < 2; round++) {
            MainActivity a = c.get();
            assertEquals(4, ((BottomNavigationView) a.findViewById(R.id.id_navigation)).getMenu().size());
            assertEquals(AutoFragment.class, shown(a).getClass());
            int[] ids = {R.id.nav_auto, R.id.nav_float, R.id.nav_share, R.id.nav_setting};
            // Tabs are clicked last to first, so the first tab is reached by navigating back to
            // it, not only by being shown at start.
            for (int i = ids.length - 1; i >= 0; i--) {
                a.findViewById(ids[i]).performClick();
                UI.idle();
                assertEquals(tabs[i], shown(a).getClass());
            }
            // The tabs are built by MainActivity only; saved fragments must not come back without a context.
            List<Fragment> old = new ArrayList<>(a.getSupportFragmentManager().getFragments());
            c.recreate();
            // The closed tabs no longer take events.
            for (Fragment f : old) assertFalse(f.toString(), EventBus.getDefault().isRegistered(f));
        }
    }

    @Test
    public void savedAutomationIsListedAndEmptyStateShowsWithoutOne() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View empty = c.get().findViewById(R.id.id_empty);
        // With an empty table, the empty view shows.
        assertEquals(View.VISIBLE, empty.getVisibility());
        save("a1", "打卡助手");
        // Back from the editor: the list reloads on resume.
        c.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("打卡助手", ((TextView) row(c.get()).findViewById(R.id.id_name)).getText().toString());
    }

    @Test
    public void longPressHidesBottomBarUntilCancelAndDeletingTheSelectionEmptiesTheList() {
        save("a1", "打卡助手");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View nav = a.findViewById(R.id.id_navigation);
        ViewGroup selectBar = a.findViewById(R.id.id_my_buttomview);
        row(a).performLongClick();
        assertEquals(View.GONE, nav.getVisibility());
        assertEquals(View.VISIBLE, selectBar.getVisibility());
        // Child 1 of the selection bar shows the count, and child 0 cancels the selection.
        assertEquals("已选择1个项目", ((TextView) selectBar.getChildAt(1)).getText().toString());
        selectBar.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertEquals(View.GONE, selectBar.getVisibility());

        row(a).performLongClick();
        a.findViewById(R.id.buttom_del).performClick();
        UI.sure();
        assertTrue(AutoBeanSqlUtil.getInstance().searchAll().isEmpty());
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_empty).getVisibility());
        // the deleted rows do not stay behind the empty view
        assertNull(((RecyclerView) a.findViewById(R.id.id_gridview)).getAdapter());
    }

    @Test
    public void desktopShortcutOfARowOpensMainActivityWhichStartsThatAutomation() {
        save("a1", "打卡助手");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        row(c.get()).performClick();
        // This row menu item pins a shortcut whose intent targets MainActivity.
        UI.tap("发送到桌面");
        UI.sure();
        Intent shortcut = c.get().getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());

        Runs runs = new Runs();
        EventBus.getDefault().register(runs);
        try {
            // Three launches: a fresh activity from the shortcut, a new intent with an unknown
            // autoID, and the shortcut again. Only two runs are expected, so the unknown ID starts
            // nothing, and the second run is a1.
            Robolectric.buildActivity(MainActivity.class, shortcut).setup();
            c.newIntent(new Intent(shortcut).putExtra("autoID", "gone"));
            c.newIntent(shortcut);
        } finally {
            EventBus.getDefault().unregister(runs);
            EventBus.getDefault().post(new DoAutoBean(104, null));
        }
        assertEquals(2, runs.ids.size());
        assertEquals("a1", runs.ids.get(1));
    }

    @Test
    public void settingsLoginNeedsTheAgreementAndWeChatLoginReportsWeChatMissing() {
        MainActivity a = settings();
        a.findViewById(R.id.id_login_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_login_wx).performClick();
        // The login buttons refuse until the agreement checkbox is ticked.
        assertEquals("请先勾选同意按钮才可继续！", UI.toast());
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.id_checkbox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_login_wx).performClick();
        // In this environment WxSDK finds no usable WeChat and answers at once, so no session is
        // stored.
        assertEquals("请先安装微信！", UI.toast());
        assertEquals("", DataUtil.getSessionID(a));
    }

    @Test
    public void settingsPhoneLoginRegistersWithTheServerAndLogoutReturnsToLoggedOut() {
        MainActivity a = settings();
        TextView name = a.findViewById(R.id.id_user_name);
        assertEquals("登录账号", name.getText().toString());
        // Without storage permission, the phone login fails locally and no user reaches the
        // server.
        phoneLogin(a);
        assertEquals("登录本机失败！", UI.toast());
        assertTrue(s.store().users.isEmpty());

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phoneLogin(a);
        View logout = a.findViewById(R.id.id_login_out);
        waitFor(() -> logout.getVisibility() == View.VISIBLE);
        // The server keys the user by the device ID from PhoneUtil.getIMEI, which the settings tab
        // also shows.
        String devId = PhoneUtil.getIMEI(a);
        assertNotNull(s.store().user(devId));
        assertEquals(devId, ((TextView) a.findViewById(R.id.id_user_id)).getText().toString());
        // The name shows brand and model joined by a carriage return.
        assertEquals(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel(), name.getText().toString());

        logout.performClick();
        // Confirming the logout clears the session and restores the logged-out view.
        UI.sure();
        assertEquals("", DataUtil.getSessionID(a));
        assertEquals("登录账号", name.getText().toString());
        assertEquals(View.GONE, logout.getVisibility());
    }

    /**
     * Public and static so that EventBus can call its subscriber method; it records the auto ID of
     * each type 101 post in order.
     */
    public static class Runs {
        final List<String> ids = new ArrayList<>();

        @Subscribe
        public void on(DoAutoBean bean) {
            if (bean.getType() == 101) ids.add(bean.getAutoBean().getAutoID());
        }
    }

    private static void phoneLogin(MainActivity a) {
        a.findViewById(R.id.id_login_layout).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.id_checkbox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_login_phone).performClick();
    }

    private static MainActivity settings() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.nav_setting).performClick();
        UI.idle();
        return a;
    }

    private static Fragment shown(MainActivity a) {
        // Fails if more than one fragment is visible, or if none is.
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        assertNotNull(visible);
        return visible;
    }

    private static void save(String id, String name) {
        MyApp.getInstance().startInit();
        AutoBeanSqlUtil.getInstance().add(new AutoBean(null, id, "normal", name, "", "", "", "", 1, false, true,
                false, "", "", "", 0, null, "", new ArrayList<ActionBean>()));
    }

    /** The first row of the automation list, laid out as on screen. */
    private static View row(MainActivity a) {
        UI.idle();
        RecyclerView list = a.findViewById(R.id.id_gridview);
        // Exact width and at-most height, then a layout to the measured height, so that the
        // RecyclerView creates its row views before row 0 is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        assertTrue(list.getChildCount() > 0);
        return list.getChildAt(0);
    }

}
