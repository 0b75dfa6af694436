/*
 * Drives the float tab of MainActivity under Robolectric by clicking its switches, rows and
 * dialogs, then checking three things: the flags stored through DataUtil and FloatUtil, the
 * entries in the FloatWindow registry, and the views added to the shadow window manager.
 * openFloatTab clears the static float registries before building the activity and then locates
 * the FloatFragment, so each test starts with no floats left from an earlier one. tearDown hides
 * the ball and drops EventBus subscribers. The third test registers this class on EventBus, so
 * onTap records the x of each ClickViewBean posted while the bound automation runs.
 */
package com.privedex.xsmarttool.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.google.gson.Gson;
import com.lmiot.floatviewsdklibrary.View.FloatView;
import com.privedex.xsmarttool.Activity.FloatEditActivity;
import com.privedex.xsmarttool.Activity.FloatSettingActivity;
import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.Activity.UI;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.TestServer;
import com.privedex.xsmarttool.Util.DataUtil;
import com.syvolin.intentsdklibrary.ClickViewBean;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private FloatFragment tab;
    /**
     * Holds the x of each ClickViewBean seen by onTap. It is synchronized so that adds from onTap
     * and the size checks polled by waitFor stay consistent if they run on different threads.
     */
    private final List<Integer> taps = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void openFloatTab() throws Exception {
        // This must run before the activity is built. The FloatWindow map and the YYFloatButton
        // view are static, so floats shown by an earlier test would otherwise make isShowing and
        // onScreen report them here.
        forgetFloats();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Selects the float tab through the bottom navigation. Idling the main looper lets the
        // fragment transaction commit before the fragment list is searched.
        main.get().findViewById(R.id.nav_float).performClick();
        shadowOf(getMainLooper()).idle();
        // If no FloatFragment is attached, tab stays null and every click or checked call throws
        // NullPointerException.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FloatFragment) tab = (FloatFragment) f;
        }
    }

    @After
    public void tearDown() {
        // Hides the ball and idles, so that its removal from the window manager has run before the
        // next test starts.
        YYFloatButton.hide();
        shadowOf(getMainLooper()).idle();
        EventBus.getDefault().unregister(app);
        // Only the tracking test registers this instance, so the isRegistered check guards the
        // other tests, which never registered it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (tab != null && EventBus.getDefault().isRegistered(tab)) EventBus.getDefault().unregister(tab);
    }

    @Test
    public void switchesTurnBallHandMultiPointAndTrackingFloatsOnAndOffForVipOnly() {
        // Plain ball: the switch sets the show flag and adds a FloatView overlay. Clicking the
        // surrounding layout turns both off again.
        click(R.id.id_float_switch);
        assertTrue(DataUtil.getShowFlow(app));
        assertTrue(onScreen(FloatView.class));
        click(R.id.id_float_layout);
        assertFalse(DataUtil.getShowFlow(app));
        assertFalse(onScreen(FloatView.class));

        // Non-VIP: the prompt, and the switch falls back with nothing shown.
        click(R.id.id_track_click_switch);
        // vipPrompt also cancels the dialog, so the next click's prompt is again the latest
        // dialog.
        assertTrue(vipPrompt());
        assertFalse(checked(R.id.id_track_click_switch));
        assertFalse(FloatUtil.getShowTrackClick(app));
        click(R.id.id_float_click_layout);
        assertTrue(vipPrompt());
        assertFalse(FloatUtil.getShowFlowClick(app));

        // With VIP set, the same layout click now turns the single-hand float on. Its window is
        // registered under the key floatViewClick.
        DataUtil.setVip(app, true);
        click(R.id.id_float_click_layout);
        assertTrue(checked(R.id.id_float_click_switch));
        assertTrue(FloatUtil.getShowFlowClick(app));
        assertTrue(FloatWindow.get("floatViewClick").isShowing());
        click(R.id.id_float_click_switch);
        assertFalse(FloatUtil.getShowFlowClick(app));
        assertFalse(FloatWindow.get("floatViewClick").isShowing());

        // The tracking float, keyed trackViewClick, is left on so the resume check below can read
        // it back.
        click(R.id.id_track_click_switch);
        assertTrue(FloatUtil.getShowTrackClick(app));
        assertTrue(FloatWindow.get("trackViewClick").isShowing());

        // Multi-point: the count dialog refuses more than 10, then shows the first n hands.
        click(R.id.id_float_click_switch_plus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hand_num)).setText("11");
        // Entering 11 is refused and the dialog stays open, so the same dialog's field is
        // rewritten with 3.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.hand_num)).setText("3");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, DataUtil.getNowHandPlusNum(app));
        // Checks all ten slots. For n = 3, indices 0 to 2 must be shown and 3 to 9 hidden, in both
        // the stored flag and the FloatWindow entry.
        for (int i = 0; i < 10; i++) {
            assertEquals(i < 3, FloatUtil.getShowFlowClickPlus(app, i));
            assertEquals(i < 3, FloatWindow.get("floatViewClickPlus" + i).isShowing());
        }

        // The tab reads every switch back on resume.
        main.pause().resume();
        assertTrue(checked(R.id.id_float_click_switch_plus));
        assertTrue(checked(R.id.id_track_click_switch));
        // The single-hand switch was turned off earlier, so it reads back unchecked after resume.
        assertFalse(checked(R.id.id_float_click_switch));
        // Clicking the multi-point layout while it is on turns the hands off. Slot 0 is checked
        // because it was one of the three shown.
        click(R.id.id_float_click_layout_plus);
        assertFalse(FloatUtil.getShowFlowClickPlus(app, 0));
        assertFalse(FloatWindow.get("floatViewClickPlus0").isShowing());
    }

    @Test
    public void colourChosenInFloatSettingsTintsTheTab() {
        // The title bar's last child is the button that starts FloatSettingActivity.
        ViewGroup bar = tab.getView().findViewById(R.id.id_title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FloatSettingActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the settings activity is
        // built from that intent here.
        FloatSettingActivity settings = Robolectric.buildActivity(FloatSettingActivity.class, intent).setup().get();
        ViewGroup colours = settings.findViewById(R.id.id_color_layout);
        // The third swatch (index 2) stores colour number 3, sets its own alpha to 1 and dims the
        // others to 0.3, as the first swatch shows.
        colours.getChildAt(2).performClick();
        assertEquals(3, YYFloatButton.getFloatViewColor(app));
        assertEquals(1f, colours.getChildAt(2).getAlpha(), 0);
        assertEquals(0.3f, colours.getChildAt(0).getAlpha(), 0);

        // Pause and resume make the tab read the colour again and tint the ball icon with fcolor3
        // in SRC_ATOP mode.
        main.pause().resume();
        int fcolor3 = app.getResources().getColor(R.color.fcolor3);
        assertEquals(new PorterDuffColorFilter(fcolor3, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) tab.getView().findViewById(R.id.id_float_img)).getColorFilter());
    }

    @Test
    public void ballTapRunsTheAutomationBoundFromTheTabAndAnUnboundSwipeRunsNothing() {
        // Writes secure settings marking an accessibility service of this package as enabled, so
        // the automation is allowed to run.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/.AsService");
        // A single normal click at x = 7, y = 100, repeated once. The 7 is the x that comes back
        // in ClickViewBean and ends up in taps.
        DetailBean tap = new DetailBean();
        tap.setPointX0(7);
        tap.setPointY0(100);
        tap.setRepeat(1);
        ActionBean action = new ActionBean();
        action.setActionID("a7");
        action.setAutoID("tap7");
        action.setActionType(ActionData.ActionEnum.ACTION_CLICK_NORMAL.toString());
        action.setActionName("c7");
        action.setEnable(true);
        action.setMsUnit(true);
        action.setAs(true);
        action.setJsonDetail(new Gson().toJson(tap));
        // Saves automation tap7 holding that one action. The name given here is the one the edit
        // screen's list is searched for below.
        AutoBeanSqlUtil.getInstance().add(new AutoBean(null, "tap7", "", "点7", "", "", "", "", 1, true, true, false,
                "", "", "", 0, null, null, new ArrayList<>(Collections.singletonList(action))));

        // Opens the edit screen for the ball-click binding from the tab's list.
        UI.row((ListView) tab.getView().findViewById(R.id.id_float_listview), ActionData.BindEnum.B_FLOAT_CLICK.getBindName()).performClick();
        FloatEditActivity edit = Robolectric.buildActivity(FloatEditActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // Finds the ViewPager's second page (position 1) by the tag FragmentPagerAdapter gives it,
        // android:switcher:<pager id>:<position>.
        ListView autos = edit.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":1")
                .getView().findViewById(R.id.id_listview);
        // Picking the automation binds it to the ball click. The ball itself is then switched on.
        UI.row(autos, "点7").performClick();
        click(R.id.id_float_switch);

        // Registered only now, so onTap catches just the events from the taps below.
        EventBus.getDefault().register(this);
        View ball = null;
        // Finds the ball among the views added to the shadow window manager. If no FloatView is
        // there, ball stays null.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof FloatView) ball = v;
        }
        // DOWN and UP at the same point 50 ms apart form a tap, which runs the bound automation.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // Waits until exactly one tap is recorded and the SDK no longer reports running.
        TestServer.waitFor(() -> taps.size() == 1 && !SDK.isRunning);
        assertEquals(Collections.singletonList(7), taps);

        // DOWN at x 300 followed by MOVE to x 20 is a 280-pixel swipe. No automation is bound to
        // it, so after 500 ms of idling taps still holds only the 7 and nothing runs.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 20, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 20, 20, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Collections.singletonList(7), taps);
        assertFalse(SDK.isRunning);
    }

    /**
     * EventBus calls this for each ClickViewBean posted while this test instance is registered.
     */
    @Subscribe
    public void onTap(ClickViewBean bean) {
        taps.add(bean.getX());
    }

    private void click(int id) {
        tab.getView().findViewById(id).performClick();
    }

    private boolean checked(int id) {
        return ((SwitchCompat) tab.getView().findViewById(id)).isChecked();
    }

    /** The latest dialog is the VIP prompt; it is closed. */
    public static boolean vipPrompt() {
        // Only the newest dialog is inspected. The result is computed before cancel is clicked,
        // and a prompt without VIP in its message gives false rather than failing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean vip = dialog.isShowing() && ((TextView) dialog.findViewById(R.id.id_msg)).getText().toString().contains("VIP");
        dialog.findViewById(R.id.id_cancel).performClick();
        return vip;
    }

    /** Floats and the ball live in the stand-ins' statics, past the test that showed them: start from none. */
    public static void forgetFloats() throws Exception {
        // Uses reflection to clear the FloatWindow registry map and to null YYFloatButton's cached
        // view. Both fields are static, so they are read and set with a null target.
        Field windows = FloatWindow.class.getDeclaredField("sWindows");
        windows.setAccessible(true);
        ((Map<?, ?>) windows.get(null)).clear();
        Field ball = YYFloatButton.class.getDeclaredField("sView");
        ball.setAccessible(true);
        ball.set(null, null);
    }

    /** Whether an overlay of this class is on the screen. */
    public static boolean onScreen(Class<? extends View> type) {
        // Uses the application's window manager, which is the one the overlays are added to, as
        // the ball lookup in the tracking test also does.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // Returns true at the first added view of the given class or a subclass.
        for (View v : views) if (type.isInstance(v)) return true;
        return false;
    }
}
