/*
 * Follows an automation through the sharing screens, and a purchase through the VIP payment
 * screen, against a local XyServer. The first test has one user upload an automation, which is
 * then checked in the share tab by category and in the owner's uploads. A second user then
 * searches for it, meets the VIP prompt, downloads it once VIP is set on the server and comments
 * on it; finally the owner deletes it, which empties the server's files and comments. The second
 * test checks the VIP prices served by the server and that an unpaid payment leaves the user not
 * VIP. login switches the device user and registers, refreshUser pulls the user back from the
 * server, and every access to s.store() is made while holding its lock.
 */
package com.privedex.xsmarttool.Share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.Activity.PayVIPActivity;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.alipay.PayResult;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import com.privedex.xsmarttool.TestServer;
import server.XyServer;

import static com.privedex.xsmarttool.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFlowTest {
    /**
     * A fresh server is started before each test and stopped after it.
     */
    private XyServer s;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        s = TestServer.start(new XyServer());
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void sharedAutomationIsListedDownloadedCommentedFoundAndDeletedByOwner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // login returns the IMEI-derived id, which becomes the owner stored in the AutoBean and
        // part of the server's file key.
        String owner = login("owner01xst");
        // Saves automation a1 locally with no actions. The upload screen loads it through the
        // autoID extra.
        AutoBeanSqlUtil.getInstance().add(new AutoBean(null, "a1", "normal", "打卡助手", "", "", "", "", 1, false, true,
                false, "", owner, "", 0, null, "", new ArrayList<ActionBean>()));

        // Upload from the automation: a category is required, then the fields as a user fills them.
        Activity up = Robolectric.buildActivity(ShareUploadActivity.class,
                new Intent(ctx, ShareUploadActivity.class).putExtra("autoID", "a1")).setup().get();
        assertEquals("打卡助手", text(up, R.id.id_auto_name));
        // The title bar's menu shows the share rules.
        ((ViewGroup) up.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        // The title bar's third child must start ShareKnowActivity.
        assertEquals(ShareKnowActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        ((EditText) up.findViewById(R.id.id_detail)).setText("每天自动打卡");
        // An upload without a category is refused with a toast. The third radio button then picks
        // a category, and 3 points are entered.
        up.findViewById(R.id.id_upload).performClick();
        waitFor(() -> "请选择分类！".equals(ShadowToast.getTextOfLatestToast()));
        ((RadioGroup) up.findViewById(R.id.id_type_group)).getChildAt(2).performClick();
        ((EditText) up.findViewById(R.id.id_point)).setText("3");
        up.findViewById(R.id.id_upload).performClick();
        // The upload screen finishes once the upload succeeds.
        waitFor(up::isFinishing);

        // The share tab lists it under its category only.
        main.findViewById(R.id.nav_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareFragment) tab = f.getView();
        }
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The default list shows the file named after the automation plus .xst.
        assertEquals("打卡助手.xst", text(row(list, 0), R.id.id_name));
        // The id_work category lists the one upload with 3 points, and id_game lists none.
        assertEquals(1, pick(tab.findViewById(R.id.id_work), list));
        View row = row(list, 0);
        assertEquals("打卡助手.xst", text(row, R.id.id_name));
        assertEquals("3积分", text(row, R.id.id_point));
        assertEquals(0, pick(tab.findViewById(R.id.id_game), list));

        // "My uploads" lists it with its delete button.
        Activity self = Robolectric.buildActivity(ShareSelfActivity.class).setup().get();
        // In the owner's own upload list, the row's delete button is visible.
        assertEquals(View.VISIBLE, row(self.findViewById(R.id.recyclerView), 0).findViewById(R.id.id_del).getVisibility());

        // A second user (another device, without the automation) searches it from the share tab.
        AutoBeanSqlUtil.getInstance().delByID("a1");
        String other = login("other02xst");
        ((EditText) tab.findViewById(R.id.bt_search_edit)).setText("打卡");
        tab.findViewById(R.id.bt_search).performClick();
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("打卡", searchIntent.getStringExtra("keyword"));
        // The search screen is built from the captured intent that carries the keyword.
        Activity search = Robolectric.buildActivity(SearchShareActivity.class, searchIntent).setup().get();
        View hit = row(search.findViewById(R.id.recyclerView), 0);
        assertEquals("打卡助手.xst", text(hit, R.id.id_name));

        // Not VIP: the download meets the VIP prompt (leading to PayVIPActivity) and downloads nothing.
        hit.findViewById(R.id.id_down).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("此功能为VIP专属功能，开通VIP后即可使用！", text(vip.findViewById(R.id.id_msg)));
        // Confirming the prompt starts PayVIPActivity through the application, so the
        // application's shadow is the one that records the intent.
        vip.findViewById(R.id.id_sure).performClick();
        assertEquals(PayVIPActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // VIP set on the server, taken up by the app's refresh: the download fills the automation list.
        synchronized (s.store()) {
            s.store().user(other).addProperty("is_vip", 1);
        }
        refreshUser();
        assertTrue(DataUtil.getVip(ctx));
        // The server counts downloads per file under owner + _sharea1.xst, and this download moves
        // the count from 0 to 1.
        assertEquals(0, fileNum(owner, "file_down_num"));
        hit.findViewById(R.id.id_down).performClick();
        RecyclerView autos = main.findViewById(R.id.id_gridview);
        // The main screen's grid fills with the downloaded automation, which restores id a1
        // locally.
        waitFor(() -> autos.getAdapter() != null && autos.getAdapter().getItemCount() == 1);
        assertEquals("打卡助手", AutoBeanSqlUtil.getInstance().searchByID("a1").getAutoName());
        assertEquals(1, fileNum(owner, "file_down_num"));

        // Comment with a rating (an empty one is refused), then see it in the comment list.
        hit.findViewById(R.id.id_msg_layout).performClick();
        // dialogAfter waits for a dialog newer than the VIP prompt, so the comment dialog is not
        // mistaken for it.
        Dialog msgs = dialogAfter(vip);
        msgs.findViewById(R.id.id_send).performClick();
        waitFor(() -> "内容不能为空！".equals(ShadowToast.getTextOfLatestToast()));
        ((RatingBar) msgs.findViewById(R.id.id_ratingbar)).setRating(4);
        ((EditText) msgs.findViewById(R.id.id_edit)).setText("很好用");
        msgs.findViewById(R.id.id_send).performClick();
        waitFor(() -> "评价成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Reopening the dialog lists the saved comment with its text and a rating of 4.
        hit.findViewById(R.id.id_msg_layout).performClick();
        ListView comments = dialogAfter(msgs).findViewById(R.id.id_listivew);
        assertEquals(1, comments.getAdapter().getCount());
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("很好用", text(comment, R.id.id_msg));
        assertEquals(4f, ((RatingBar) comment.findViewById(R.id.id_ratingbar)).getRating(), 0f);

        // The owner deletes it from "my uploads".
        login("owner01xst");
        // Switches back to the owner first, because the upload list is read for the current user.
        Activity mine = Robolectric.buildActivity(ShareSelfActivity.class).setup().get();
        RecyclerView mineList = mine.findViewById(R.id.recyclerView);
        row(mineList, 0).findViewById(R.id.id_del).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.id_sure).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes the row locally and, on the server, the file together with its
        // comments.
        assertEquals(0, mineList.getAdapter().getItemCount());
        synchronized (s.store()) {
            assertTrue(s.store().files.isEmpty());
            assertTrue(s.store().comments.isEmpty());
        }
    }

    @Test
    public void vipScreenShowsServerPricesAndAnUnpaidPaymentLeavesUserNotVip() {
        String me = login("buyer03xst");
        // With vip_day at 0 the screen shows an error toast and finishes. The value is then set to
        // 3 for the rest of the test.
        synchronized (s.store()) {
            s.store().appInfo.addProperty("vip_day", 0);
        }
        Activity broken = Robolectric.buildActivity(PayVIPActivity.class).setup().get();
        waitFor(broken::isFinishing);
        assertEquals("数据请求出错，请联系管理员！", ShadowToast.getTextOfLatestToast());
        synchronized (s.store()) {
            s.store().appInfo.addProperty("vip_day", 3);
        }

        Activity pay = Robolectric.buildActivity(PayVIPActivity.class).setup().get();
        // The prices come from the server, so the test waits for the first amount to appear.
        waitFor(() -> "¥15".equals(text(pay, R.id.id_money)));
        assertEquals("3", text(pay, R.id.id_money01));
        assertEquals("原价：6", text(pay, R.id.id_money01_old));
        assertEquals("98", text(pay, R.id.id_money03));
        // The year plan shows 98; switching to the wx layout shows 99, and switching back to zfb
        // returns 98, so the amount depends on the payment method as well as the plan.
        pay.findViewById(R.id.id_pay_year).performClick();
        assertEquals("¥98", text(pay, R.id.id_money));
        pay.findViewById(R.id.id_wx_layout).performClick();
        assertEquals("¥99", text(pay, R.id.id_money));
        // Without the matching client installed, each pay press ends in an install toast.
        pay.findViewById(R.id.id_bt_pay).performClick();
        waitFor(() -> "请先下载安装微信！".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.id_zfb_layout).performClick();
        assertEquals("¥98", text(pay, R.id.id_money));
        pay.findViewById(R.id.id_bt_pay).performClick();
        waitFor(() -> "请先安装支付宝！".equals(ShadowToast.getTextOfLatestToast()));

        // Registering a package under that name lets the pay press get past the install check, and
        // the toast that follows reports the order as unpaid.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(ctx.getPackageManager()).installPackage(alipay);
        pay.findViewById(R.id.id_bt_pay).performClick();
        waitFor(() -> "支付服务未开通，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The Alipay client's answer (unpaid) as the pay thread posts it.
        EventBus.getDefault().post(new PayResult(new PayTask(pay).payV2("", true)));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed payment, both the app and the server still hold the user as not VIP.
        refreshUser();
        assertFalse(DataUtil.getVip(ctx));
        synchronized (s.store()) {
            assertEquals(0, s.store().user(me).get("is_vip").getAsInt());
        }
    }

    /** Becomes this device user (the id PhoneUtil.getIMEI derives from) and registers as the app does. */
    private String login(String userId) {
        // Initializes the app once per application, then stores the user id and waits for
        // registration. The id returned is read after regist completes.
        if (!MyApp.getInstance().mHasInit) MyApp.getInstance().startInit();
        DataUtil.setUserID(ctx, userId);
        // A one-element array lets the lambda set the flag. A callback with ok false leaves it
        // false, so waitFor keeps waiting.
        final boolean[] done = {false};
        HttpUtilXYPro.getInstance().regist("phone", (ok, msg) -> done[0] = ok);
        waitFor(() -> done[0]);
        return PhoneUtil.getIMEI(ctx);
    }

    private void refreshUser() {
        // Fetches the user from the server, so server-side changes such as is_vip reach DataUtil.
        final boolean[] done = {false};
        HttpUtilXYPro.getInstance().findUserBean((ok, msg) -> done[0] = ok, null);
        waitFor(() -> done[0]);
    }

    private int fileNum(String owner, String key) {
        synchronized (s.store()) {
            // Reads a counter from the server's record for file owner + _sharea1.xst while holding
            // the store's lock.
            return s.store().files.get(owner + "_sharea1.xst").get(key).getAsInt();
        }
    }

    private static View row(RecyclerView list, int pos) {
        // Waits until the adapter is set and the row at pos has a view holder, because the list
        // fills asynchronously.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Picks a category tab and waits for its list. */
    private static int pick(View category, RecyclerView list) {
        // Detects the reload by a new adapter instance, so it depends on the list's adapter being
        // replaced when a category is picked.
        RecyclerView.Adapter before = list.getAdapter();
        category.performClick();
        waitFor(() -> list.getAdapter() != before);
        return list.getAdapter().getItemCount();
    }

    private static Dialog dialogAfter(Dialog before) {
        // Waits until the latest dialog is a different one from before.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v, int id) {
        return text(v.findViewById(id));
    }

    /**
     * Casts to TextView, so any other view type throws ClassCastException.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

}
