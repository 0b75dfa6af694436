/*
 * Checks screen recording started from MainActivity. The accessibility service is marked enabled
 * in Settings.Secure, then id_record is tapped and the confirm dialog accepted. Without VIP only
 * the VIP prompt appears and mIsRecord stays false. With VIP, RecordSDK's private mBar and mCover
 * are reached by reflection: the bar's first child starts recording, a tap and a swipe are fed to
 * the cover as MotionEvents, and the second child stops recording. The result must be one new
 * automation with a tap action and a swipe action, whose delay and detail values follow from the
 * event times and positions.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.privedex.xsmarttool.Fragment.FloatFragmentTest.vipPrompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordSDKTest {

    /**
     * The application context is used both for settings and preferences and as the EventBus
     * subscriber removed after each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Pending main-looper work runs before the EventBus unregistration, so a later test starts
        // without the app context subscribed.
        shadowOf(getMainLooper()).idle();
        EventBus.getDefault().unregister(app);
    }

    @Test
    public void recordedTapAndSwipeAreSavedAsAnAutomationForVipOnly() throws Exception {
        ContentResolver cr = app.getContentResolver();
        Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The enabled-services entry names the app's own ".As" component, which is what makes
        // recording available.
        Settings.Secure.putString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/.As");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count before recording lets the test expect exactly one new automation, whatever
        // rows already exist.
        int before = AutoBeanSqlUtil.getInstance().searchAll().size();

        main.findViewById(R.id.id_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_sure).performClick();
        assertTrue(vipPrompt());
        assertFalse(RecordSDK.mIsRecord);

        // With VIP set, the same two taps now start the recording session.
        DataUtil.setVip(app, true);
        main.findViewById(R.id.id_record).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_sure).performClick();
        assertTrue(RecordSDK.mIsRecord);
        ViewGroup bar = (ViewGroup) field("mBar");
        bar.getChildAt(0).performClick();
        assertTrue(RecordSDK.getInstance().isRecording());

        View cover = (View) field("mCover");
        // Event times are offsets from the current uptime, so every gap used below is exact.
        long t = SystemClock.uptimeMillis();
        // A tap at (100,200): down and up share downTime t+100, and the up comes 80 ms later.
        touch(cover, t + 100, t + 100, MotionEvent.ACTION_DOWN, 100, 200);
        touch(cover, t + 100, t + 180, MotionEvent.ACTION_UP, 100, 200);
        shadowOf(getMainLooper()).idle();
        // A swipe along y 600 goes from x 100 through 300 to 500; it is down at t+1000 and up at
        // t+1300.
        touch(cover, t + 1000, t + 1000, MotionEvent.ACTION_DOWN, 100, 600);
        touch(cover, t + 1000, t + 1100, MotionEvent.ACTION_MOVE, 300, 600);
        touch(cover, t + 1000, t + 1300, MotionEvent.ACTION_UP, 500, 600);
        bar.getChildAt(1).performClick();
        assertFalse(RecordSDK.mIsRecord);

        List<AutoBean> autos = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(before + 1, autos.size());
        List<ActionBean> actions = AutoBeanSqlUtil.getInstance().searchByID(autos.get(autos.size() - 1).getAutoID()).getActionList();
        assertEquals(2, actions.size());
        assertEquals(ActionData.ActionEnum.ACTION_CLICK_PLUS.toString(), actions.get(0).getActionType());
        assertEquals(ActionData.ActionEnum.ACTION_SWIPE.toString(), actions.get(1).getActionType());
        // The wait after the tap is the time until the swipe began.
        assertEquals(820, actions.get(0).getDelayTime());
        DetailBean tap = new Gson().fromJson(actions.get(0).getJsonDetail(), DetailBean.class);
        DetailBean swipe = new Gson().fromJson(actions.get(1).getJsonDetail(), DetailBean.class);
        assertEquals(200, tap.getPointY0());
        assertEquals(100, swipe.getPointX0());
        assertEquals(500, swipe.getPointX1());
        // The swipe duration is its up time minus its down time: 1300 − 1000 = 300.
        assertEquals(300, swipe.getDruation());
    }

    /**
     * Reads a private field of the RecordSDK singleton by reflection; it throws if the field name
     * is absent.
     */
    private static Object field(String name) throws Exception {
        Field f = RecordSDK.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(RecordSDK.getInstance());
    }

    private static void touch(View v, long down, long at, int action, int x, int y) {
        // The arguments are downTime, eventTime, action, x, y and metaState; the event is recycled
        // after dispatch so it returns to the pool.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
