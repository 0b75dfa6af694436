/*
 * Tests sending an automation to remote devices through a local XyServer. setUp starts the server
 * through TestServer and registers this phone with HttpUtilXYPro, waiting for the callback. It
 * then stores automation "a1" with one action, so each test has that automation to send. Each test
 * picks devices on a screen, triggers a send and reads what the server recorded. The push helper
 * waits for the n-th push to an alias, checks its push_type and parses its extra JSON. The extra's
 * value is the key of an uploaded file held in the server store's fileData. tearDown stops the
 * server after each test.
 */
package com.privedex.xsmarttool.Activity;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.RemoveDev.RemoteDevActivity;
import com.privedex.xsmarttool.Activity.RemoveDev.RemoteDevListActivity;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.privedex.xsmarttool.TestServer;
import server.XyServer;

import static com.privedex.xsmarttool.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The first commit has no push receiver (no handler of a received PUSH_TYPE_AUTO), so only sending is tested.
@RunWith(RobolectricTestRunner.class)
public class RemoteSendTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own server,
     * started in setUp and stopped in tearDown.
     */
    private final XyServer s = new XyServer();

    @Before
    public void setUp() throws Exception {
        TestServer.start(s);
        MyApp.getInstance().startInit();
        // A one-element array lets the callback lambda set the flag, because a captured local must
        // be effectively final; waitFor is then given the flag to check.
        boolean[] in = {false};
        HttpUtilXYPro.getInstance().regist("phone", (ok, msg) -> in[0] = ok);
        waitFor(() -> in[0]);
        List<ActionBean> actions = new ArrayList<>();
        ActionBean action = new ActionBean();
        action.setActionID("a1x");
        action.setAutoID("a1");
        actions.add(action);
        // Automation "a1" carries action "a1x"; its autoID is what the tests later look for in the
        // uploaded file.
        AutoBeanSqlUtil.getInstance().add(new AutoBean(null, "a1", "", "打卡", "", "", "", "", 1, false, true, false, "", "", "", 0, null, "", actions));
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void selectedDeviceGetsARunPushCarryingTheUploadedAutomationThenAStopPush() {
        RemoteDevActivity devs = Robolectric.buildActivity(RemoteDevActivity.class).setup().get();
        devs.findViewById(R.id.id_add_user).performClick();
        UI.tap("手动输入");
        UI.type("edit", "dev-001");
        UI.sure();
        ListView list = devs.findViewById(R.id.id_remote_dev_listview);
        // The hand-added device shows "--" as its name, and a long click selects it for sending.
        UI.row(list, "--").performLongClick();
        devs.findViewById(R.id.bt_execute).performClick();
        UI.tap("打卡");
        // The first push to dev-001 has push_type NoticAndExtra; its extra's value keys the
        // uploaded automation.
        JsonObject extra = push("dev-001", 1, "NoticAndExtra");
        assertEquals("PUSH_TYPE_AUTO", extra.get("type").getAsString());
        assertTrue(s.store().fileData.get(extra.get("value").getAsString()).contains("\"autoID\":\"a1\""));

        // A send ends the selection; the device is chosen again for the stop.
        UI.row(list, "--").performLongClick();
        devs.findViewById(R.id.bt_stop).performClick();
        // The stop is the second push to the same alias and is sent as OnlyExtra.
        assertEquals("PUSH_TYPE_STOP", push("dev-001", 2, "OnlyExtra").get("type").getAsString());
    }

    @Test
    public void rowEntryOpensTheDeviceListWhenThereIsNoDeviceElseSendsToTheChosenOnes() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapRowEntry(a);
        // With no device stored, the entry shows this toast and starts RemoteDevListActivity
        // instead of a picker.
        assertEquals("无设备可以导入,请先添加！", UI.toast());
        assertEquals(RemoteDevListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Two devices go straight into storage, so the picker lists both and only dev-003 is
        // tapped.
        RemoteDevBeanSqlUtil.getInstance().add(new RemoteDevBean(null, "dev-002", "客厅", "", "", "", "", ""));
        RemoteDevBeanSqlUtil.getInstance().add(new RemoteDevBean(null, "dev-003", "卧室", "", "", "", "", ""));
        tapRowEntry(a);
        UI.row((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.id_gridview), "dev-003").performClick();
        UI.sure();
        JsonObject extra = push("dev-003", 1, "NoticAndExtra");
        assertEquals("PUSH_TYPE_AUTO", extra.get("type").getAsString());
        assertTrue(s.store().fileData.get(extra.get("value").getAsString()).contains("\"autoID\":\"a1\""));
        // dev-002 was not chosen, so the server recorded no push for it.
        assertEquals(0, s.store().pushes("dev-002").size());
    }

    /** Opens the automation row's menu and taps its send-to-remote-devices entry. */
    private static void tapRowEntry(MainActivity a) {
        RecyclerView rows = a.findViewById(R.id.id_gridview);
        // Laying the list out at 720x1280 creates its visible rows, so getChildAt(0) is the first
        // automation's view to click.
        rows.measure(720, 1280);
        rows.layout(0, 0, 720, 1280);
        rows.getChildAt(0).performClick();
        UI.tap("推送给好友");
    }

    /** Waits for the n-th push to this device, checks its kind and returns its extra. */
    private JsonObject push(String alias, int n, String pushType) {
        // Waits for at least n pushes, then asserts exactly n, so an extra push to the alias fails
        // the test. n is 1-based: n=2 reads index 1.
        waitFor(() -> s.store().pushes(alias).size() >= n);
        JsonObject p = s.store().pushes(alias).get(n - 1);
        assertEquals(n, s.store().pushes(alias).size());
        assertEquals(pushType, p.get("push_type").getAsString());
        // The push holds its extra as a JSON string, so it is parsed a second time to reach type
        // and value.
        return JsonParser.parseString(p.get("extra").getAsString()).getAsJsonObject();
    }

}
