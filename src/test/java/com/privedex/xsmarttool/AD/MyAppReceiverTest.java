/*
 * Checks how MyApp handles its notification-button broadcasts under Robolectric. After startInit,
 * send broadcasts each action to the app's own package, drains the main looper and returns the
 * next started activity. Scanner and code buttons must launch the expected activity or URI, and
 * wakeup buttons must launch nothing. The test's own subscriber counts ClickNoticBean events.
 */
package com.privedex.xsmarttool.AD;

import android.content.Intent;

import com.privedex.xsmarttool.Bean.ClickNoticBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAppReceiverTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private int notices;

    @Subscribe
    public void onEvent(ClickNoticBean bean) {
        notices++;
    }

    @After
    public void tearDown() {
        // The default EventBus outlives the test, so both subscribers are removed to keep later
        // tests from receiving these events.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(app);
    }

    @Test
    public void notificationButtonsOpenScannersAndCodesAndEachNotifiesTheTabs() {
        app.startInit();
        EventBus.getDefault().register(this);
        assertEquals("com.tencent.mm/com.tencent.mm.ui.LauncherUI",
                send("TOOL_WX_SAO").getComponent().flattenToString());
        assertEquals("alipays://platformapi/startapp?saId=10000007", send("TOOL_ZFB_SAO").getDataString());
        // 付钱 opens the payment code, 收钱 the collection code.
        assertEquals("alipays://platformapi/startapp?saId=20000056", send("TOOL_ZFB_FU").getDataString());
        assertEquals("alipays://platformapi/startapp?saId=20000123", send("TOOL_ZFB_SHOU").getDataString());
        for (String action : new String[]{"NOTICID_WAKEUP_OPEN", "NOTICID_WAKEUP_CLOSE", "NOTICID_WAKEUP_HIDEN"}) {
            assertNull(action, send(action));
        }
        // Seven broadcasts, four launches plus three wakeup actions, each produce exactly one
        // ClickNoticBean.
        assertEquals(7, notices);
    }

    private Intent send(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        // Broadcasts are delivered on the main looper, so it is idled before the started activity
        // is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
