/*
 * Tests ZxingUtils.camerfa, which decodes a QR code from the static ZxingSdk.sCameraFrame instead
 * of a real camera. Each user-type code is expected to be stored as a RemoteDevBean. scan renders
 * the text into a 500-pixel QR bitmap with the app icon, installs it as the frame and joins the
 * callback's three values into one string. scan reads the result right after camerfa returns, so
 * it expects the callback to run synchronously.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;

import com.ZxindSDK.ZxingSdk;
import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.Bean.ZxingBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.PhoneUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZxingUtilsTest {

    @After
    public void noFrame() {
        // The frame is static, so it is cleared to keep one test's image out of the next.
        ZxingSdk.sCameraFrame = null;
    }

    private static String scan(Application app, String qrText) {
        ZxingSdk.sCameraFrame = ZxingSdk.createQRCode(qrText, 500, BitmapFactory.decodeResource(app.getResources(), R.drawable.icon));
        // A one-element array lets the lambda hand the callback's result back to scan.
        String[] got = {null};
        ZxingUtils.getInstance().camerfa(app, (ok, type, id) -> got[0] = ok + " " + type + " " + id);
        return got[0];
    }

    @Test
    public void scannedUserCodeBecomesARemoteDevice() {
        Application app = RuntimeEnvironment.getApplication();
        MyApp.getInstance().startInit();
        // Camera permission is granted so camerfa goes on to decode.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The user QR exactly as SettingFragment.showZxingDialog builds it
        ZxingBean user = new ZxingBean();
        user.setType("ZXING_TYPE_USER");
        user.setUserBrand("Xiaomi");
        user.setUserModel("M2012");
        user.setUserID(PhoneUtil.getIMEI(app));
        assertEquals("true DEV " + user.getUserID(), scan(app, new Gson().toJson(user)));
        // A device line shared from RemoteDevAdapter.share ("#Friend#" + JSON)
        user.setUserID("friendDev");
        // The "#Friend#" prefix before the JSON gives the same DEV result with the embedded user
        // ID.
        assertEquals("true DEV friendDev", scan(app, "#Friend#" + new Gson().toJson(user)));

        List<RemoteDevBean> devs = RemoteDevBeanSqlUtil.getInstance().searchAll();
        // Both scans add a device, stored in scan order, with brand and model mapped to the remote
        // name and model.
        assertEquals(2, devs.size());
        assertEquals(PhoneUtil.getIMEI(app), devs.get(0).getRemoteID());
        assertEquals("Xiaomi", devs.get(0).getRemoteName());
        assertEquals("M2012", devs.get(0).getRemoteModel());
        assertEquals("friendDev", devs.get(1).getRemoteID());
    }
}
