/*
 * Tests the automation runner through EventBus: each test stores AutoBeans built the way the app
 * builds them, posts a DoAutoBean of type 101 to start one, and waits until SDK.isRunning is
 * false. The test object subscribes to the tap, swipe, tip and type-104 events a run emits and
 * records them in ev, at and tips, so the order of actions, repeats, nesting, loops, branches and
 * the final stop can be asserted. setUp opens both databases, marks the accessibility service
 * enabled and clears SDK's static flags; tearDown posts a stop so no endless run outlives its
 * test. Waiting idles the main looper between short sleeps, with a 10 s limit.
 */
package com.privedex.xsmarttool.Thread;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData.ActionEnum;
import com.privedex.xsmarttool.AutoUtils.ActionData.BindEnum;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.App.QuickTileService;
import com.privedex.xsmarttool.AutoUtils.ExecuteSDK;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.ExecuteBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBeanSqlUtil;
import com.privedex.xsmarttool.Bean.TopTipBean;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.TimeUtils;
import com.syvolin.intentsdklibrary.ClickViewBean;
import com.syvolin.intentsdklibrary.PathViewBean;
import com.syvolin.intentsdklibrary.SDK.Event.EvenSDK;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.syvolin.intentsdklibrary.ScreenTextBean;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoThreadTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    // Taps as their x, swipes as "P", DoAutoBean(104) as "E"; one time stamp per tap
    private final List<String> ev = Collections.synchronizedList(new ArrayList<>());
    /**
     * Wall-clock time of each tap only, so its indexes follow the taps in ev, not the "P" or "E"
     * entries.
     */
    private final List<Long> at = Collections.synchronizedList(new ArrayList<>());
    /**
     * One entry per action started, holding its name: a tap repeated twice adds one tip, while a
     * nested automation repeated twice adds its action's tip twice.
     */
    private final List<String> tips = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        AutoBeanSqlUtil.getInstance().initDbHelp(ctx);
        VibraryBeanSqlUtil.getInstance().initDbHelp(ctx);
        ContentResolver cr = ctx.getContentResolver();
        Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // Names the app's .AsService as an enabled accessibility service in secure settings, as
        // the system would after the user turns it on.
        Settings.Secure.putString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, ctx.getPackageName() + "/.AsService");
        // These SDK fields are static and outlive a test, so a pause or run left by an earlier
        // test is cleared here.
        SDK.pause = false;
        SDK.isRunning = false;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Ends any run still going, such as the endless taps, before this object stops listening.
        EventBus.getDefault().post(new DoAutoBean(104, null));
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(ctx);
    }

    @Subscribe
    public void onClick(ClickViewBean b) {
        // The x is stored as text, and click() takes x from its first argument, so each tap's x
        // tells which action fired.
        ev.add("" + b.getX());
        at.add(System.currentTimeMillis());
    }

    @Subscribe
    public void onPath(PathViewBean b) {
        ev.add("P");
    }

    @Subscribe
    public void onTip(TopTipBean b) {
        tips.add(b.getTip());
    }

    @Subscribe
    public void onAuto(DoAutoBean b) {
        // Runs that end by themselves also post type 104, which is why each expected list ends in
        // "E".
        if (b.getType() == 104) ev.add("E");
    }

    @Test
    public void automationRunsEnabledActionsInOrderWithRepeatsAndNestedAutoThenEndsItself() {
        // The child automation repeats twice, so each pass of top adds "7", "7".
        AutoBean child = auto("child", 2, null, act("child", ActionEnum.ACTION_CLICK_NORMAL, "c7", click(7, 1)));
        DetailBean swipe = click(2, 1);
        // The swipe runs from (2,100) to (3,100) and is seen as a PathViewBean, recorded as "P".
        swipe.setPointX1(3);
        DetailBean nest = new DetailBean();
        // The nested automation is referred to only by id; auto() has already stored child, so it
        // can be found.
        nest.setAutoID(child.getAutoID());
        ActionBean off = act("top", ActionEnum.ACTION_CLICK_NORMAL, "c9", click(9, 1));
        // A disabled action is skipped, so neither "9" nor "c9" appears, yet it still counts in
        // allActionNum.
        off.setEnable(false);
        ActionBean twice = act("top", ActionEnum.ACTION_CLICK_NORMAL, "c1", click(1, 2));
        // the delay after an action is in seconds unless msUnit
        twice.setDelayTime(1);
        // With msUnit false the 1 means one second; the at check below measures it between the
        // second tap at x=1 and the first at x=7.
        twice.setMsUnit(false);
        AutoBean top = auto("top", 2, null, twice, off, act("top", ActionEnum.AUTO_NAME, "child", nest),
                act("top", ActionEnum.ACTION_SWIPE, "swipe", swipe));

        run(top);
        // Top repeats twice: c1 taps twice ("1","1"), c9 is skipped, child runs twice ("7","7"),
        // the swipe adds "P"; the second pass repeats this and the end adds "E".
        assertEquals(Arrays.asList("1", "1", "7", "7", "P", "1", "1", "7", "7", "P", "E"), ev);
        assertEquals(Arrays.asList("c1", "child", "c7", "c7", "swipe", "c1", "child", "c7", "c7", "swipe"), tips);
        assertTrue(at.get(2) - at.get(1) >= 1000);
        // After the nested run the current automation is top again; allActionNum counts all four
        // actions, including the disabled one.
        assertEquals("top", SDK.nowAutoID);
        assertEquals(4, SDK.allActionNum);
        assertEquals(3, SDK.nowActionNum);
    }

    @Test
    public void pauseHoldsTheRunResumeContinuesItAndStopEndsIt() {
        // A repeat of -1 keeps tapping, with 50 ms between taps, until the run is paused or
        // stopped.
        DetailBean endless = click(1, -1);
        endless.setDelayTime(50);
        EventBus.getDefault().post(new DoAutoBean(101, auto("a", 1, null, act("a", ActionEnum.ACTION_CLICK_NORMAL, "c", endless))));
        waitUntil(() -> ev.size() >= 2);

        EventBus.getDefault().post(new DoAutoBean(102, null));
        // settle lets a tap already under way land before the count is taken; the 400 ms idle then
        // shows that no more taps arrive while paused.
        int paused = settle();
        idleFor(400);
        assertEquals(paused, ev.size());

        EventBus.getDefault().post(new DoAutoBean(103, null));
        // More than two new taps after resuming show that the run carries on from where it was
        // held.
        waitUntil(() -> ev.size() > paused + 2);

        EventBus.getDefault().post(new DoAutoBean(104, null));
        int stopped = settle();
        idleFor(400);
        assertEquals(stopped, ev.size());
        assertFalse(SDK.isRunning);
    }

    @Test
    public void forIfElseAndGotoWorkOnAVariable() {
        // The variable starts at "0" and is stored so the run can read and update it.
        VibraryBean n = new VibraryBean(null, TimeUtils.createID(), "n", "整型", "0", TimeUtils.getCurrentTime());
        VibraryBeanSqlUtil.getInstance().add(n);
        DetailBean add = var(n, null, null);
        // for 3 times: n+1
        DetailBean loop = new DetailBean();
        loop.setRepeat(3);
        loop.setActionBeanList(list(act("v", ActionEnum.VIBRARY_SET_ADD1, "n+1", add)));
        // if n = 3 tap 1 else tap 2; if n > 5 tap 3 else tap 4
        DetailBean if3 = var(n, "=", "3");
        if3.setActionBeanList(list(act("v", ActionEnum.ACTION_CLICK_NORMAL, "c1", click(1, 1))));
        if3.setElseActionBeanList(list(act("v", ActionEnum.ACTION_CLICK_NORMAL, "c2", click(2, 1))));
        DetailBean if5 = var(n, ">", "5");
        if5.setActionBeanList(list(act("v", ActionEnum.ACTION_CLICK_NORMAL, "c3", click(3, 1))));
        if5.setElseActionBeanList(list(act("v", ActionEnum.ACTION_CLICK_NORMAL, "c4", click(4, 1))));
        // label: tap 5; n+1; if n < 6 goto label; tap 6
        ActionBean label = act("v", ActionEnum.ACTION_CLICK_NORMAL, "c5", click(5, 1));
        DetailBean jump = new DetailBean();
        jump.setGotoAction(label);
        // Trace from the label: tap 5, n becomes 4, goto; tap 5, n 5, goto; tap 5, n 6, and 6 < 6
        // fails, so tap 6 follows.
        DetailBean if6 = var(n, "<", "6");
        if6.setActionBeanList(list(act("v", ActionEnum.LOGIC_GOTO, "goto", jump)));

        run(auto("v", 1, null, act("v", ActionEnum.LOGIC_FOR, "for", loop), act("v", ActionEnum.LOGIC_IF, "if3", if3),
                act("v", ActionEnum.LOGIC_IF, "if5", if5), label, act("v", ActionEnum.VIBRARY_SET_ADD1, "n+1", add),
                act("v", ActionEnum.LOGIC_IF, "if6", if6), act("v", ActionEnum.ACTION_CLICK_NORMAL, "c6", click(6, 1))));
        // The "6" here is the value left by those three additions after the label.
        assertEquals(Arrays.asList("1", "4", "5", "5", "5", "6", "E"), ev);
        assertEquals("6", VibraryBeanSqlUtil.getInstance().searchAll().get(0).getVibraryValue());
    }

    @Test
    public void colourIsLookedForOnlyInsideTheRegionWhenTheRangeIsARegion() {
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLACK);
        screen.setPixel(5, 5, Color.RED);
        // The colour search reads this bitmap as the screen; it is reset in the finally block so
        // later tests do not see it.
        YYScreenCutSDK.sScreen = screen;
        try {
            // The red pixel is outside the region (tap 2), but on the full screen (tap 3).
            run(auto("c", 1, null, act("c", ActionEnum.IMG_COLOR_IF, "region", colour(1, click(1, 1), click(2, 1))),
                    act("c", ActionEnum.IMG_COLOR_IF, "full", colour(0, click(3, 1), click(4, 1)))));
            // The red pixel at (5,5) lies outside the region from (50,50) to (100,100), so the
            // region check takes its else branch (tap 2), while the whole-screen check finds it
            // (tap 3).
            assertEquals(Arrays.asList("2", "3", "E"), ev);
        } finally {
            YYScreenCutSDK.sScreen = null;
        }
    }

    @Test
    public void boundVolumeKeysRunTheirActionOrAutomationAndLongDownStopsIt() {
        // keys arrive through the listener MyApp sets at start
        MyApp.getInstance().startInit();
        // The bound action is saved as JSON under the key's name, where the key handler looks it
        // up.
        DataUtil.setDirectData(ctx, BindEnum.B_VOLUME_ADD.toString(), new Gson().toJson(act(null, ActionEnum.ACTION_CLICK_NORMAL, "c8", click(8, 1))));
        EvenSDK.onKey(EvenSDK.KeyEnum.VOLUME_ADD);
        // The bound tap runs once and the run ends by itself, adding "E".
        waitUntil(() -> !SDK.isRunning);
        assertEquals(Arrays.asList("8", "E"), ev);
        // the quick settings tile runs what is bound to it
        DataUtil.setDirectData(ctx, BindEnum.B_TITLE_SERVICE.toString(), new Gson().toJson(act(null, ActionEnum.ACTION_CLICK_NORMAL, "c7", click(7, 1))));
        Robolectric.setupService(QuickTileService.class).onClick();
        waitUntil(() -> !SDK.isRunning);
        assertEquals(Arrays.asList("8", "E", "7", "E"), ev);

        DetailBean endless = click(9, -1);
        endless.setDelayTime(50);
        DetailBean nest = new DetailBean();
        nest.setAutoID(auto("b", 1, null, act("b", ActionEnum.ACTION_CLICK_NORMAL, "c9", endless)).getAutoID());
        // This key is bound to the endless automation b, so only the long press below can end its
        // run.
        DataUtil.setDirectData(ctx, BindEnum.B_VOLUME_DES.toString(), new Gson().toJson(act(null, ActionEnum.AUTO_NAME, "b", nest)));
        EvenSDK.onKey(EvenSDK.KeyEnum.VOLUME_DES);
        waitUntil(() -> ev.contains("9"));
        // The long press of volume down stops the run; settle and the idle then show no further
        // taps.
        EvenSDK.onKey(EvenSDK.KeyEnum.VOLUME_DES_LONG);
        int stopped = settle();
        idleFor(300);
        assertEquals(stopped, ev.size());
        assertFalse(SDK.isRunning);
    }

    @Test
    public void enabledTriggerStartsItsAutomationAndDisabledOneDoesNot() {
        // Both "on" and "off" watch for the same text, but only the enabled trigger may start its
        // automation.
        auto("on", 1, trigger(ExecuteSDK.GroupExecuteType.ScreenText, "开始", true), act("on", ActionEnum.ACTION_CLICK_NORMAL, "c11", click(11, 1)));
        auto("off", 1, trigger(ExecuteSDK.GroupExecuteType.ScreenText, "开始", false), act("off", ActionEnum.ACTION_CLICK_NORMAL, "c12", click(12, 1)));
        auto("msg", 1, trigger(ExecuteSDK.GroupExecuteType.NoticText, "来消息", true), act("msg", ActionEnum.ACTION_CLICK_NORMAL, "c13", click(13, 1)));
        // the automation list arms the triggers when it shows them
        ExecuteSDK.getInstance();

        // The shown text contains the trigger value, which is enough to start "on"; "off" adds no
        // "12".
        EventBus.getDefault().post(new ScreenTextBean("com.other", "点此开始吧"));
        waitUntil(() -> !SDK.isRunning);
        assertEquals(Arrays.asList("11", "E"), ev);

        // The notification text contains the "msg" trigger value, so automation msg runs and taps
        // 13.
        EvenSDK.onNotic("com.other", "你有新来消息");
        waitUntil(() -> !SDK.isRunning);
        assertEquals(Arrays.asList("11", "E", "13", "E"), ev);
    }

    // ---------- beans as the app builds them (AddAutoActivity, ActionDialog) ----------

    private static DetailBean click(int x, int repeat) {
        // A tap at (x,100); repeat gives how many times it taps, and -1 makes it endless.
        DetailBean d = new DetailBean();
        d.setPointX0(x);
        d.setPointY0(100);
        d.setPointY1(100);
        d.setRepeat(repeat);
        return d;
    }

    /** Red looked for in the region (50,50)-(100,100) when range is 1, on the whole screen when 0. */
    private static DetailBean colour(int range, DetailBean found, DetailBean missing) {
        DetailBean d = new DetailBean();
        d.setStringList(Collections.singletonList("FF0000"));
        d.setViewLimitType(range);
        d.setRect(new Rect(50, 50, 100, 100));
        d.setActionBeanList(list(act("c", ActionEnum.ACTION_CLICK_NORMAL, "yes", found)));
        d.setElseActionBeanList(list(act("c", ActionEnum.ACTION_CLICK_NORMAL, "no", missing)));
        return d;
    }

    /**
     * For the add action sign and text stay null; for an if, the variable is compared by sign with
     * text.
     */
    private static DetailBean var(VibraryBean v, String sign, String text) {
        DetailBean d = new DetailBean();
        d.setVibrary01(v);
        d.setVibrarySign(sign);
        d.setText(text);
        return d;
    }

    /**
     * The detail is turned into JSON here, so changes made to d after this call are not seen by
     * the run.
     */
    private static ActionBean act(String autoID, ActionEnum e, String name, DetailBean d) {
        ActionBean a = new ActionBean();
        a.setActionID(TimeUtils.createActionID());
        a.setAutoID(autoID);
        a.setActionType(e.toString());
        a.setActionName(name);
        a.setEnable(true);
        // Delays count in milliseconds unless a test turns msUnit off.
        a.setMsUnit(true);
        a.setAs(e.isAs());
        a.setJsonDetail(new Gson().toJson(d));
        return a;
    }

    private static List<ActionBean> list(ActionBean... a) {
        return new ArrayList<>(Arrays.asList(a));
    }

    private static ExecuteBean trigger(ExecuteSDK.GroupExecuteType type, String value, boolean enable) {
        ExecuteBean e = new ExecuteBean();
        e.setName(type.getName());
        e.setType(type.toString());
        e.setValue(value);
        e.setEnable(enable);
        return e;
    }

    private static AutoBean auto(String autoID, int repeat, ExecuteBean executeBean, ActionBean... actions) {
        List<ActionBean> list = list(actions);
        // Each action's position becomes its sortNum, so the stored order matches the argument
        // order.
        for (int i = 0; i < list.size(); i++) list.get(i).setSortNum(i);
        AutoBean a = new AutoBean(null, autoID, "", "自动化" + autoID, "", "", "", "", repeat, true, true, false,
                TimeUtils.getCurrentTime(), "", "", -1, executeBean, null, list);
        // Stored so that nested AUTO_NAME actions and triggers can find the automation by its id.
        AutoBeanSqlUtil.getInstance().add(a);
        return a;
    }

    // ---------- running and waiting ----------

    /** Starts the automation as AutoAdapter does and waits until MyApp has handled its end. */
    private void run(AutoBean autoBean) {
        // Type 101 starts a run; the other tests use 102 to pause, 103 to resume and 104 to stop.
        EventBus.getDefault().post(new DoAutoBean(101, autoBean));
        waitUntil(() -> !SDK.isRunning);
    }

    private static void waitUntil(BooleanSupplier cond) {
        // The test fails on "timed out" when the condition is still false after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(20);
        }
        // One more idle runs what was posted to the main looper as the condition turned true,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The do-while idles at least once even for 0 ms; the 10 ms sleeps let background threads
        // post their work.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Lets a gesture already under way finish; returns the event count after it. */
    private int settle() {
        idleFor(200);
        return ev.size();
    }
}
