/*
 * Drives LayoutDialogUtil's confirmation dialogs and the float windows opened through
 * FloatManager, reaching each dialog through ShadowDialog.getLatestDialog and pressing its
 * controls by id or tag. The input and click helpers act on the most recently shown dialog, so
 * each step must open a dialog before typing or clicking in it. Values typed into a dialog are
 * checked through DataUtil afterwards. The float windows are looked up by the names floatViewClick
 * and trackViewClick, and each test destroys its window first so that it does not start with one
 * left by an earlier test.
 */
package com.privedex.xsmarttool.Util;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.privedex.xsmarttool.Activity.PayVIPActivity;
import com.privedex.xsmarttool.Bean.InitFloatBean;
import com.privedex.xsmarttool.R;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayoutDialogUtilTest {

    /**
     * The Robolectric application serves as the context for every call under test, so dialogs are
     * shown from an application context rather than an activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    // The bus outlives the test's application; later tests must not reach this one.
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(app);
    }

    @Test
    public void sureDialogAnswersTrueOnSureAndFalseOnCancelAndVipPromptOpensPurchase() {
        List<Boolean> answers = new ArrayList<>();
        // answers::add collects each answer the dialog reports, so the list keeps the order of the
        // presses.
        LayoutDialogUtil.showSureDialog(app, "t", "m", true, false, "取消", "确定", answers::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Shown from the application (as MyApp does), it must be an overlay window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, dialog.getWindow().getAttributes().type);
        click(R.id.id_sure);
        assertFalse(dialog.isShowing());
        LayoutDialogUtil.showSureDialog(app, "t", "m", true, false, "取消", "确定", answers::add);
        click(R.id.id_cancel);
        // Sure was pressed on the first dialog and cancel on the second, so the answers arrive as
        // true, then false.
        assertEquals(Arrays.asList(true, false), answers);

        // getNextStartedActivity also removes the intent it returns, so after cancel the queue
        // must be empty. The check after sure then sees only the purchase screen.
        LayoutDialogUtil.checkVIP(app, null);
        click(R.id.id_cancel);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        LayoutDialogUtil.checkVIP(app, null);
        click(R.id.id_sure);
        assertEquals(PayVIPActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Opening the purchase screen does not turn the VIP flag on.
        assertFalse(DataUtil.getVip(app));
    }

    @Test
    public void handFloatIsBuiltRememberedAndItsDialogSavesTheInterval() {
        FloatWindow.destroy("floatViewClick");
        FloatManager.show(InitFloatBean.FloatType.hand);
        // floatViewClick is the name the hand float is registered under; FloatUtil's flag records
        // that it is showing.
        IFloatWindow hand = FloatWindow.get("floatViewClick");
        assertTrue(hand.isShowing());
        assertTrue(FloatUtil.getShowFlowClick(app));

        // A tap on the hand opens MyApp's confirmation; the interval typed there is what MyApp clicks with.
        hand.getView().performClick();
        ((EditText) input("time")).setText("250");
        click(R.id.id_sure);
        assertEquals(250, DataUtil.getHandClickTime(app));
        hand.getView().performClick();
        ((EditText) input("time")).setText("x");
        click(R.id.id_sure);
        assertEquals(250, DataUtil.getHandClickTime(app));

        // Hiding keeps the window object: the flag clears, and showing again brings back the same
        // instance rather than building another.
        FloatManager.hide(InitFloatBean.FloatType.hand);
        assertFalse(hand.isShowing());
        assertFalse(FloatUtil.getShowFlowClick(app));
        FloatManager.show(InitFloatBean.FloatType.hand);
        assertSame(hand, FloatWindow.get("floatViewClick"));
        assertTrue(hand.isShowing());
    }

    @Test
    public void stopTimeTypedInTheHandDialogStopsTheEndlessClickerThatLater() throws InterruptedException {
        // Secure settings are written to list this package's AsService as an enabled accessibility
        // service before the clicker is started from the dialog.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/.AsService");
        FloatWindow.destroy("floatViewClick");
        FloatManager.show(InitFloatBean.FloatType.hand);
        FloatWindow.get("floatViewClick").getView().performClick();
        ((EditText) input("stop")).setText("1");
        click(R.id.id_sure);
        // 600 ms of main-looper time lets the toast appear; it spells the typed 1 as 0 hours, 0
        // minutes and 1 second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("将在：0小时0分1秒后停止", ShadowToast.getTextOfLatestToast());
        assertTrue(SDK.isRunning);
        // MyApp's timer ticks on its own thread and posts the stop to the main thread.
        long end = System.currentTimeMillis() + 5000;
        // The loop polls for up to 5 s of real time. Each pass runs 50 ms of main-looper time so
        // that a posted stop can run, then sleeps 20 ms so that the timer thread can advance.
        while (SDK.isRunning && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(SDK.isRunning);
    }

    @Test
    public void trackDialogSavesSimilarityAndTheImageUnderTheFloat() {
        FloatWindow.destroy("trackViewClick");
        FloatManager.show(InitFloatBean.FloatType.track);
        assertTrue(FloatUtil.getShowTrackClick(app));
        FloatWindow.get("trackViewClick").getView().performClick();
        ((SeekBar) input("like")).setProgress(90);
        click(R.id.id_sure);
        // Saving after sure is not finished at once, so 500 ms of main-looper time passes before
        // the saved values are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(90, DataUtil.getTrackClick(app));
        // The saved template image must be as wide as 50 dp converted to pixels.
        int size = DpUtil.dip2px(app, 50);
        assertEquals(size, ImgUtil.stringToBitMap(DataUtil.getTrackImgString(app)).getWidth());
    }

    /**
     * Finds the view carrying the tag inside R.id.id_form of the latest dialog, and fails with the
     * tag as its message when there is none.
     */
    private static View input(String tag) {
        View view = ShadowDialog.getLatestDialog().findViewById(R.id.id_form).findViewWithTag(tag);
        assertNotNull(tag, view);
        return view;
    }

    /**
     * Presses the view with this id in the latest dialog.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
