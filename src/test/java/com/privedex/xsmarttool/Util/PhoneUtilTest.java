package com.privedex.xsmarttool.Util;

import android.Manifest;
import android.app.Application;

import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilTest {

    // What getIMEI must give for a device id: the middle 16 hex chars of its MD5, then the app flag.
    static String imeiOf(String id) {
        return PhoneUtil.strToMD5_32(id).substring(8, 24) + ADSDK.appFlag;
    }

    @Test
    public void imeiIsStableAfterInitAndFollowsTheKeptId() {
        Application app = RuntimeEnvironment.getApplication();
        MyApp.getInstance().startInit();
        // startInit (no storage permission) generated and stored an id; the IMEI is made from it and stays
        String id = DataUtil.getUserID(app);
        assertTrue(id, id.endsWith(ADSDK.appFlag));
        assertEquals(imeiOf(id), PhoneUtil.getIMEI(app));
        assertEquals(PhoneUtil.getIMEI(app), PhoneUtil.getIMEI(app));

        // With no stored id but an id file on storage (kept across reinstalls), that file id is adopted
        DataUtil.setUserID(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileUtils.saveIDFile("20240101120000123456xst");
        assertEquals(imeiOf("20240101120000123456xst"), PhoneUtil.getIMEI(app));
        assertEquals("20240101120000123456xst", DataUtil.getUserID(app));

        // A WeChat login with an openid takes precedence over the stored id
        DataUtil.setLoginByWx(app, true);
        DataUtil.setWxID(app, "wxOpenId");
        assertEquals(imeiOf("wxOpenId"), PhoneUtil.getIMEI(app));
    }
}
