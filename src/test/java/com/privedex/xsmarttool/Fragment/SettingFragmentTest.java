/*
 * Drives the settings tab of MainActivity against a local XyServer started through TestServer. The
 * first test logs in and checks the user ID, its QR code and clipboard copy, the VIP and agreement
 * rows, the ID reset and the exit prompt; the second test checks the QQ group menu. Each step
 * clicks a view and then reads the newest dialog through dialog(), which idles the main looper
 * first so that pending dialogs have been shown. tearDown stops the server after each test.
 */
package com.privedex.xsmarttool.Fragment;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.Activity.PayVIPActivity;
import com.privedex.xsmarttool.Activity.UI;
import com.privedex.xsmarttool.Activity.WebViewActivity;
import com.privedex.xsmarttool.Bean.ZxingBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;


import com.privedex.xsmarttool.TestServer;
import server.XyServer;

import static com.privedex.xsmarttool.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * One server per test instance. Each test starts it through TestServer, and tearDown stops it.
     */
    private final XyServer s = new XyServer();

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void loggedInUserHasIdQrAndCopyVipRowAgreementsResetIdAndAskedExit() throws Exception {
        TestServer.start(s);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.nav_setting).performClick();
        // Idles so that opening the tab completes. The dialog it returns is not needed here.
        dialog();
        a.findViewById(R.id.id_login_layout).performClick();
        ((CheckBox) dialog().findViewById(R.id.id_checkbox)).setChecked(true);
        dialog().findViewById(R.id.id_login_phone).performClick();
        // Login goes over the network, so the test polls until the user ID row becomes visible.
        waitFor(() -> a.findViewById(R.id.id_user_id_layout).getVisibility() == View.VISIBLE);
        // The expected ID is whatever PhoneUtil.getIMEI returns once logged in.
        String id = PhoneUtil.getIMEI(app);
        assertEquals(id, ((TextView) a.findViewById(R.id.id_user_id)).getText().toString());

        // The QR dialog's code carries the user JSON with this ID; the copy icon puts the ID on the clipboard.
        a.findViewById(R.id.id_bt_zxing).performClick();
        // Copies the QR bitmap's ARGB pixels into an int array for RGBLuminanceSource.
        // PURE_BARCODE tells the reader the image holds only the code, so it need not search for
        // one.
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog().findViewById(R.id.id_img)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] px = new int[w * h];
        qr.getPixels(px, 0, w, 0, 0, w, h);
        ZxingBean user = new Gson().fromJson(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, px))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText(), ZxingBean.class);
        assertEquals("ZXING_TYPE_USER", user.getType());
        assertEquals(id, user.getUserID());
        dialog().findViewById(R.id.tv_cancel).performClick();
        a.findViewById(R.id.id_user_id_copy).performClick();
        assertEquals(id, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // The VIP row must start PayVIPActivity, and that activity is then built from the captured
        // intent.
        a.findViewById(R.id.id_vip_layout).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayVIPActivity.class.getName(), pay.getComponent().getClassName());
        Robolectric.buildActivity(PayVIPActivity.class, pay).setup();

        // Each agreement row must start WebViewActivity with a title extra and a url of ADSDK.HOST
        // plus the page path. The opened page must show that title as its title bar's second child
        // and load that url.
        String[][] pages = {{"《服务协议》", "/server.html"}, {"《隐私政策》", "/private.html"}};
        int[] rows = {R.id.id_server, R.id.id_private};
        for (int i = 0; i < 2; i++) {
            a.findViewById(rows[i]).performClick();
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(pages[i][0], web.getStringExtra("title"));
            assertEquals(ADSDK.HOST + pages[i][1], web.getStringExtra("url"));
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            assertEquals(pages[i][0], ((TextView) ((ViewGroup) page.findViewById(R.id.id_title_bar)).getChildAt(1)).getText().toString());
            assertEquals(ADSDK.HOST + pages[i][1], shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
        }

        // Long press on exit resets the ID and registers the new one.
        a.findViewById(R.id.id_bt_exit).performLongClick();
        dialog().findViewById(R.id.id_sure).performClick();
        // The reset is asynchronous, so the toast is the signal that it has finished.
        waitFor(() -> "ID重置完成！".equals(ShadowToast.getTextOfLatestToast()));
        String newId = PhoneUtil.getIMEI(app);
        assertNotEquals(id, newId);
        // The new ID must exist on the server, and VIP is cleared locally.
        assertNotNull(s.store().user(newId));
        assertFalse(DataUtil.getVip(app));
        // MyApp then asks for a restart (its ResetBean handler); cancel keeps the app.
        assertEquals("您的ID已经重置完成，请手动重启APP，谢谢～", ((TextView) dialog().findViewById(R.id.id_msg)).getText().toString());
        // Cancel closes the restart prompt and keeps the app running.
        dialog().findViewById(R.id.id_cancel).performClick();

        // Confirming would reach System.exit; the question is asked and cancel keeps the app.
        a.findViewById(R.id.id_bt_exit).performClick();
        assertEquals("您是否要退出APP?", ((TextView) dialog().findViewById(R.id.id_msg)).getText().toString());
        dialog().findViewById(R.id.id_cancel).performClick();
        // Cancel must leave the activity running rather than finishing it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void qqRowListsTheServersGroupsInOrderAndAPickAsksQqToJoinIt() throws Exception {
        TestServer.start(s);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.nav_setting).performClick();
        dialog();
        a.findViewById(R.id.id_bt_qq).performClick();
        // The group list comes from the server, so the test waits until a dialog with the grid
        // exists.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.id_gridview) != null);
        GridView menu = dialog().findViewById(R.id.id_gridview);
        // The server returns two groups, and the first entry's name is checked to pin the order.
        assertEquals(2, menu.getCount());
        assertEquals("用户交流1群(已满)", ((LayoutDialogUtil.MenuBean) menu.getItemAtPosition(0)).getName());
        // UI.tap picks the second group by its text. The app then starts a view intent whose url
        // parameter is percent-encoded and ends with k set to that group's key.
        UI.tap("用户交流2群");
        Intent join = shadowOf(a).getNextStartedActivity();
        assertTrue(join.getDataString(), join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(join.getDataString().endsWith("%26k%3Dxst-group-2"));
    }

    private static Dialog dialog() {
        // Idles the main looper first, so dialogs posted by earlier clicks exist before the latest
        // one is read. The result is null if no dialog has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

}
