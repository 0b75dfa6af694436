/*
 * Drives one run through the pause float window, the screen-off broadcast and a DelayEndTime stop,
 * checking SDK.pause and SDK.isRunning after each. start() posts a DoAutoBean of type 101 with a
 * two-action automation whose first tap never ends, so a run ends only when something stops it.
 * tearDown posts type 104 to end whatever run is left. Waiting idles the main looper between 10 ms
 * sleeps, bounded at 10 s.
 */
package com.privedex.xsmarttool.Thread;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData.ActionEnum;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.DelayEndTime;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.yhao.floatwindow.FloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RunControlTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        EventBus.getDefault().post(new DoAutoBean(104, null));
    }

    @Test
    public void runShowsTipAndStepInPauseFloatStopsFromItAndOnScreenOffWhenSet() {
        MyApp.getInstance().startInit();
        Settings.Secure.putInt(ctx.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, ctx.getPackageName() + "/.AsService");
        start();
        // The float window appears some time after the start, so the test waits for it to exist
        // and show.
        waitUntil(() -> FloatWindow.get("floatViewPause") != null && FloatWindow.get("floatViewPause").isShowing());
        View pause = FloatWindow.get("floatViewPause").getView();
        assertEquals("点1", text(pause, R.id.id_tip));
        // The tip names the current action and the step reads 1 of 2, since the endless first tap
        // keeps the run on it.
        assertEquals("（1/2）", text(pause, R.id.id_step));
        pause.findViewById(R.id.id_pause).performClick();
        idle();
        assertTrue(SDK.pause);
        assertEquals(View.VISIBLE, pause.findViewById(R.id.id_play).getVisibility());
        // While paused, the tip shows the automation's name, "连点", instead of the action's.
        assertEquals("暂停中：连点", text(pause, R.id.id_tip));
        pause.findViewById(R.id.id_exit).performClick();
        idle();
        assertFalse(SDK.isRunning);
        assertFalse(FloatWindow.get("floatViewPause").isShowing());

        // Screen off, sent as the system sends it: ignored unless LockStop is set.
        DataUtil.setLockStop(ctx, false);
        start();
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 300 ms gives the receiver time to act; the run goes on because LockStop is off.
        idleFor(300);
        assertTrue(SDK.isRunning);
        DataUtil.setLockStop(ctx, true);
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(SDK.isRunning);

        // A stop time of one second, as the hand-click dialog posts it: it ends this run only.
        start();
        EventBus.getDefault().post(new DelayEndTime(0, 0, 1));
        waitUntil(() -> !SDK.isRunning);
        start();
        // 2.5 s after a new start is well past one second, so the earlier stop time did not carry
        // over to this run.
        idleFor(2500);
        assertTrue(SDK.isRunning);
    }

    /** Starts, as the play dialog does, an automation whose first tap never ends. */
    private static void start() {
        List<ActionBean> list = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            DetailBean d = new DetailBean();
            d.setPointX0(i);
            d.setPointY0(100);
            d.setPointY1(100);
            // A repeat of -1 makes the tap endless, so the second action is never reached.
            d.setRepeat(-1);
            d.setDelayTime(50);
            ActionBean a = new ActionBean();
            a.setActionID("x" + i);
            a.setAutoID("r");
            a.setActionType(ActionEnum.ACTION_CLICK_NORMAL.toString());
            a.setActionName("点" + i);
            a.setEnable(true);
            a.setMsUnit(true);
            a.setAs(true);
            a.setSortNum(i);
            a.setJsonDetail(new Gson().toJson(d));
            list.add(a);
        }
        // The automation is posted directly and never stored in the database.
        EventBus.getDefault().post(new DoAutoBean(101, new AutoBean(null, "r", "", "连点", "", "", "", "", 1, true, true, false,
                "", "", "", -1, null, null, list)));
        // This needs the start to take effect within post, with no looper idling in between.
        assertTrue(SDK.isRunning);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the helper in AutoThreadTest, this one does no final idle once the condition holds.
     */
    private static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(20);
        }
    }

    private static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        } while (System.currentTimeMillis() < end);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
