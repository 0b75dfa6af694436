/*
 * Reads device and app details (model, brand, OS release, app version, manufacturer, signing
 * certificate) and builds a user identifier; each Build and package lookup returns "" when it
 * throws. getIMEI derives the identifier from getRealID, which takes the first non-empty of the id
 * from DataUtil.getWxID while getLoginByWx is true, the stored user id, an id file on external
 * storage, or a newly generated id. The MD5 helpers turn strings or signature bytes into lowercase
 * hex.
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import java.security.MessageDigest;

public class PhoneUtil {


    //获取用户IMEI
    public static String getIMEI(Context context) {
        // Before the app's mHasInit flag is set, each call returns a new random 16-character
        // string, so the value is not stable across calls.
        if (MyApp.getInstance().mHasInit) {
            // The 32-character MD5 hex of the real id is cut to its characters 8 to 23 (16
            // characters), then ADSDK.appFlag is appended.
            return strToMD5_16(getRealID(MyApp.getContext())) + ADSDK.appFlag;
        } else {
            return RandomUtil.getRandomString(16);
        }
    }

    private static String getRealID(Context context) {

        // The id from getWxID takes precedence while that login flag is set, and only when it is
        // non-empty.
        if (DataUtil.getLoginByWx(MyApp.getContext())) {
            if (!TextUtils.isEmpty(DataUtil.getWxID(MyApp.getContext()))) {
                return DataUtil.getWxID(MyApp.getContext());
            }
        }

        String userId = DataUtil.getUserID(context);
        if (TextUtils.isEmpty(userId)) {
            // With external storage available, an id already saved in the id file is adopted and
            // written back to both stores; otherwise a new one is generated and saved to both.
            if (YYPerUtils.hasSD()) {
                String fileId = FileUtils.getFileID();
                if (TextUtils.isEmpty(fileId)) {
                    // A new id is TimeUtils.createID followed by RandomUtil.getRandomNum(1, 999),
                    // with ADSDK.appFlag appended.
                    String id = TimeUtils.createID() + RandomUtil.getRandomNum(1, 999);
                    userId = id + ADSDK.appFlag;
                    FileUtils.saveIDFile(userId);
                    DataUtil.setUserID(context, userId);
                } else {
                    DataUtil.setUserID(context, fileId);
                    FileUtils.saveIDFile(fileId);
                    userId = fileId;
                }
            } else {

                // Without external storage the generated id is kept only through DataUtil.
                String id = TimeUtils.createID() + RandomUtil.getRandomNum(1, 999);
                userId = id + ADSDK.appFlag;
                DataUtil.setUserID(context, userId);
            }
        }
        return userId;
    }

    //获取手机型号
    public static String getModel() {
        try {
            return android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取手机品牌
    public static String getBrand() {
        try {
            return android.os.Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取手机系统版本
    public static String getSystemVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取APP版本
    public static String getAPPVersion() {
        try {
            String pkName = MyApp.getContext().getPackageName();
            return MyApp.getContext().getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    //获取手机厂商
    public static String getPhoneCompany() {
        // Lower-cased so callers can compare against lower-case names; a null or empty
        // manufacturer becomes "".
        String manufacturer = android.os.Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.length() > 0) {
            manufacturer = manufacturer.toLowerCase();
            LogUtil.d("manufacturer", "init: " + manufacturer);
        } else {
            manufacturer = "";
        }
        switch (manufacturer) {
            case "xiaomi":
                break;
            case "huawei":
                break;
        }
        return manufacturer;
    }

    //获取手机签名文本
    public static String getSignatureString() {
        try {
            // Text form of the first signing certificate from the app's package info.
            return MyApp.getContext().getPackageManager().getPackageInfo(MyApp.getContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toCharsString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    //获取手机签名
    public static String getSignature(Context context) {
        try {
            Signature sig = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            // MD5 of the first signing certificate's bytes, as lowercase hex through
            // encryptionMD5.
            return encryptionMD5(sig.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String encryptionMD5(byte[] byteStr) {
        MessageDigest messageDigest = null;
        StringBuffer md5StrBuff = new StringBuffer();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // 0xFF & byte maps the signed byte to 0..255, and single-digit results get a
                // leading zero, e.g. 0x05 gives "05"; if hashing throws, the returned string is
                // empty.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }



    /**
     * Same conversion as LoopUtils.strToMD5: 32 lowercase hex characters, or "" if hashing throws.
     */
    public static String strToMD5_32(String str) {
        String md5Str = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());

            byte[] byteDigest = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < byteDigest.length; offset++) {
                i = byteDigest[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            md5Str = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    private static String strToMD5_16(String str) {
        // substring(8, 24) keeps the 16 characters at indexes 8 through 23 of the 32-character
        // digest.
        return strToMD5_32(str).substring(8, 24);
    }


}
