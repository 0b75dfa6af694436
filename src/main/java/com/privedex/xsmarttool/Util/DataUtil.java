/*
 * Keeps the app's settings and flags in two private SharedPreferences files, "DataUtil_1" and
 * "VoiceData_1", through pairs of static setters and getters, and keeps a few more values in
 * static fields for as long as the process lives. Each setter opens the named file, writes one key
 * and calls commit(), which writes synchronously on the calling thread and returns a result that
 * is ignored here; the matching getter reads the same key and returns a fixed default when nothing
 * has been stored. Some keys are built by appending a caller-supplied string to a fixed prefix, so
 * one method pair serves many items. A few methods do more than store a value: setShowFlow also
 * shows or hides the floating button, and the free-point pair picks FileUtils or preferences based
 * on YYPerUtils.hasSD().
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;

import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;
import com.youyi.yyhttplibrary.Bean.AppInfoBean;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;

import java.util.HashMap;
import java.util.Map;

import static android.content.Context.MODE_PRIVATE;

/**
 * Every member is static, so the class is used without instances. The file name and the key string
 * are written out separately in each setter and its getter, and a pair only round-trips while both
 * spell them the same way. Renaming a key makes the getter fall back to its default for values
 * saved under the old name.
 */
public class DataUtil {
    /**
     * The four location fields stay at 0, 0 and empty strings until their static setters run. They
     * are never written to preferences, so each new process starts again from these values.
     */
    private static double longitude = 0;
    private static double latitude = 0;
    private static String locationName = "";
    private static String locationDetail = "";

    /**
     * autoID is null until setAutoID is called, and like the location fields it lives in memory
     * only.
     */
    private static String autoID;

    /**
     * Both maps go from a text string to a title. The add methods fill them and the get methods
     * return the same map objects, so a change made through a returned map changes the shared
     * registry.
     */
    private static Map<String ,String> autoNoticText = new HashMap();
    private static Map<String ,String> autoScreenText = new HashMap();

    /**
     * These public static fields pass objects and values between callers within one process. The
     * object fields hold null until some caller assigns them, and nothing here saves them.
     */
    public static  ActionBean mCopyAction;
    public static  FileBean scriptBean;
    public static int mInsertNum = -1;


    public static String fgTitle = "";
    public static String fgID = "";
    public static String pushID = "";
    public static boolean hasSetPushTag;
    public static String editImgType, editImgPath;
    public static boolean mIsAutoIcon;

    /**
     * SHARE_KEY is the prefix for setDirectData/getDirectData keys, and SHARE_CLICK is the prefix
     * for setShowAuto/getShowAuto keys. With only = "7", the stored keys are "setDirectData7" and
     * "setShowAuto7".
     */
    private static final String SHARE_KEY = "setDirectData";
    private static final String SHARE_CLICK = "setShowAuto";



    /**
     * Stores one flag per caller key under "setHasShowActionTip" + key, so key "home" is saved as
     * "setHasShowActionTiphome". A null key is joined as the text "null" and becomes a real key of
     * its own.
     */
    public static void setHasShowActionTip(Context context, String key, boolean has) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE)
                .edit().putBoolean("setHasShowActionTip"+key, has).commit();
    }

    /**
     * Returns false for any key that has never been set, so a tip counts as not yet shown until
     * setHasShowActionTip stores true.
     */
    public static boolean getHasShowActionTip(Context context, String key) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE)
                .getBoolean("setHasShowActionTip"+key, false);
    }

    /**
     * Writes to the key "setFisrtData204". The getter below reads exactly this spelling, so both
     * must change together.
     */
    public static void setFisrtData(Context context, boolean has) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFisrtData204", has).commit();
    }

    /**
     * Defaults to true, so before any call to setFisrtData this reports true, and it keeps doing
     * so until a caller stores false.
     */
    public static boolean getFisrtData(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFisrtData204", true);
    }

    public static void setShowList(Context context, boolean show) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setShowList00", show).commit();
    }

    /**
     * Defaults to true when no value has been saved.
     */
    public static boolean getShowList(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setShowList00", true);
    }

    public static void setPowerSet(Context context, boolean show) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setPowerSet", show).commit();
    }

    public static boolean getPowerSet(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setPowerSet", false);
    }

    public static void setNowHandPlusNum(Context context, int num) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setNowHandPlusNum", num).commit();
    }

    /**
     * Returns 2 until setNowHandPlusNum stores another value.
     */
    public static int getNowHandPlusNum(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setNowHandPlusNum", 2);
    }

    public static void setShowGroup(Context context, boolean show) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setShowGroup", show).commit();
    }

    public static boolean getShowGroup(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setShowGroup", false);
    }

    public static void setCheckSPlashActivity(Context context, boolean isSmall) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setCheckSPlashActivity", isSmall).commit();
    }

    public static boolean getCheckSPlashActivity(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setCheckSPlashActivity", false);
    }

    /**
     * Reads the key "WxUtils"; no setter in this class writes it. When the key is absent, the
     * lowercased form of the literal default string is returned.
     */
    public static String getSign(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("WxUtils", "YOUR_APP_SIGN_MD5".toLowerCase());
    }

    public static void setUserHasRegist(Context context, boolean has) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setUserHasRegist", has).commit();
    }

    public static boolean getUserHasRegist(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setUserHasRegist", false);
    }

    /**
     * A null context makes this a silent no-op instead of a crash, so the value is dropped without
     * notice.
     */
    public static void setGDT(Context context, boolean has) {
        if (context !=null){
            context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setGDT", has).commit();
        }
    }

    /**
     * Returns false for a null context, the same value as for a context whose file has no "setGDT"
     * key, so callers cannot tell the two apart.
     */
    public static boolean getGDT(Context context) {
        if (context == null){
            return false;
        }
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setGDT", false);
    }

/**
 * Ignores a null context as setGDT does.
 */
public static void setVip(Context context, boolean has) {
    if (context !=null){
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setVip", has).commit();
    }
}

/**
 * Unlike the setter, this dereferences context right away, so callers must pass a non-null
 * context.
 */
public static boolean getVip(Context context) {
    return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setVip", false);
}

/**
 * Null-guarded like setGDT: a null context stores nothing.
 */
public static void setLocalPay(Context context, boolean has) {
    if (context !=null){
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setLocalPay", has).commit();
    }
}

/**
 * A null context gives false, the same as the stored default.
 */
public static boolean getLocalPay(Context context) {
    if (context == null){
        return false;
    }
    return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setLocalPay", false);
}

/**
 * Null-guarded: a null context stores nothing.
 */
public static void setLocked(Context context, boolean has) {
    if (context !=null){
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setLocked", has).commit();
    }
}

/**
 * Returns false both for a null context and when nothing has been stored.
 */
public static boolean getLocked(Context context) {
    if (context == null){
        return false;
    }
    return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setLocked", false);
}

    public static void setFloat(Context context, boolean show) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("AutoFloat", show).commit();
    }

    /**
     * The key is "AutoFloat" rather than the method name, and it defaults to true.
     */
    public static boolean getFloat(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("AutoFloat", true);
    }

    public static void setNickName(Context context, String nickName) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setNickName", nickName).commit();
    }

    /**
     * Returns an empty string for a null context. When no nickname has been saved, it falls back
     * to PhoneUtil.getBrand(), which is evaluated on every call as the default argument.
     */
    public static String getNickName(Context context) {
        if (context == null){
            return "";
        }
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setNickName", PhoneUtil.getBrand());
    }

    public static void setFre(Context context, String fre) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_fre", fre).commit();
    }

    /**
     * The voice settings are kept as strings, "50" by default, so callers must parse them into
     * numbers themselves.
     */
    public static String getFre(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_fre", "50");
    }

    public static void setNoticJson(Context context, String json) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setNoticJson", json).commit();
    }

    public static String getNoticJson(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setNoticJson", "");
    }

    /**
     * One read flag per notice, stored under "setHasReadNoticID" + key. The getter must be given
     * the same identifier string to find it.
     */
    public static void setHasReadNoticID(Context context, String key, boolean has) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE)
                .edit().putBoolean("setHasReadNoticID"+key, has).commit();
    }

    /**
     * Notices that were never marked return false and so count as unread.
     */
    public static boolean getHasReadNoticID(Context context, String only) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE)
                .getBoolean("setHasReadNoticID"+only, false);
    }



    public static void setSpeed(Context context, String speed) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_speed", speed).commit();
    }

    public static String getSpeed(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_speed", "50");
    }

    public static void setVoice(Context context, String voice) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_voice", voice).commit();
    }

    public static String getVoice(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_voice", "50");
    }

    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_language", language).commit();
    }

    public static String getLanguage(Context context) {
        // Defaults to the string "mandarin" when no language has been stored.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_language", "mandarin");
    }

    public static void setQuietTime(Context context, String time) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_quiet_time", time).commit();
    }

    public static String getQuietTime(Context context) {
        // Defaults to the string "3000". Like the other voice values it is kept as text rather
        // than an int.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_quiet_time", "3000");
    }

    public static void setStopTime(Context context, String time) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("voice_stop_time", time).commit();
    }

    public static String getStopTime(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("voice_stop_time", "3000");
    }

    /**
     * Stores a caller-built JSON string per identifier under SHARE_KEY + only. Passing null as
     * json goes straight to putString.
     */
    public static void setDirectData(Context context, String only, String json) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString(SHARE_KEY+only, json).commit();
    }

    /**
     * Returns null, not an empty string, when nothing is stored for the identifier, so callers
     * must check for null before parsing.
     */
    public static String getDirectData(Context context, String only) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString(SHARE_KEY+only, null);
    }

    /**
     * Only a static field is set; the value is not written to disk.
     */
    public static void setAutoID(String autoID) {
        DataUtil.autoID = autoID;
    }

    public static String getAutoID() {
        return autoID;
    }

    public static void setPhoneNum(Context context, String num) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setPhoneNum", num).commit();
    }

    /**
     * Defaults to null, so "never saved" can be told apart from an empty number.
     */
    public static String getPhoneNum(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setPhoneNum", null);
    }

    /**
     * Ignores a pair if either part is null. Adding text that is already present replaces its
     * title, because HashMap.put overwrites the key.
     */
    public static void addNoticTextAutoList(String noticText, String title) {
        if (noticText == null || title == null){
            return;
        }
        autoNoticText.put(noticText, title);
    }

    /**
     * A null argument is ignored, and removing text that was never added does nothing.
     */
    public static void removeNoticTextAutoList(String noticText) {
        if (noticText == null){
            return;
        }
        autoNoticText.remove(noticText);
    }

    /**
     * Returns the map object itself, not a copy, so iterating it while another caller adds or
     * removes entries touches the same instance.
     */
    public static Map<String, String> getNoticTextAutoList() {
        return autoNoticText;
    }

    /**
     * Same rules as addNoticTextAutoList: null parts are ignored and a repeated key overwrites its
     * title.
     */
    public static void addScreenTextAutoList(String version, String title) {
        if (version == null || title == null){
            return;
        }
        autoScreenText.put(version, title);
    }

    /**
     * Null is ignored, and a key that is not present does nothing.
     */
    public static void removeScreenTextAutoList(String version) {
        if (version == null){
            return;
        }
        autoScreenText.remove(version);
    }

    public static Map<String, String> getScreenTextAutoList() {
        return autoScreenText;
    }

    /**
     * The coordinate and name setters only update the in-memory fields above.
     */
    public static void SetLongtitude(double mLon) {
        DataUtil.longitude = mLon;
    }

    public static double GetLongtitude() {
        return DataUtil.longitude ;
    }

    public static void setLatitude(double Latitude) {
        DataUtil.latitude = Latitude;
    }

    public static double GetLatitude() {
        return DataUtil.latitude ;
    }

    public static void SetLocationName(String locName) {
        DataUtil.locationName = locName;
    }

    public static String GetLocationName() {
        return DataUtil.locationName ;
    }

    public static void SetLocationDetail(String locationDetail) {
        DataUtil.locationDetail = locationDetail;
    }

    public static String GetLocationDetail() {
        return DataUtil.locationDetail ;
    }


    /**
     * Defaults to true until false is stored.
     */
    public static void setFisrtTip(Context context, boolean first) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFisrtTip", first).commit();
    }

    public static boolean getFisrtTip(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFisrtTip", true);
    }

    /**
     * In-memory only; null until some caller assigns it.
     */
    public static AppInfoBean nowNoicBean;

    public static void setUserID(Context context, String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("getUserID", id).commit();
    }

    /**
     * Stored under the key "getUserID", the same literal the setter writes. Returns null when no
     * user id has been saved.
     */
    public static String getUserID(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("getUserID", null);
    }

    public static void setSessionID(Context context, String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setSessionID", id).commit();
    }

    /**
     * Returns an empty string, not null, when no session id has been saved.
     */
    public static String getSessionID(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setSessionID", "");
    }

    public static void setShareFen(Context context, int fen) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setShareFen", fen).commit();
    }

    /**
     * Returns -1 when nothing has been stored, a value setShareFen can also write, so -1 is
     * ambiguous.
     */
    public static int getShareFen(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setShareFen", -1);
    }

    /**
     * Stores one flag per key under "setFirstVersionData" + key, for example
     * "setFirstVersionDatav5" for key "v5".
     */
    public static void setFirstVersionData(Context context, String key, boolean first) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFirstVersionData"+key, first).commit();
    }

    /**
     * Defaults to true, so every new key reads as first until false is stored for it.
     */
    public static boolean getFirstVersionData(Context context, String key) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFirstVersionData"+key, true);
    }

    public static void setKnowRecord(Context context, boolean know) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setKnowRecord", know).commit();
    }

    public static boolean getKnowRecord(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setKnowRecord", false);
    }


    public static void setHandClickTime(Context context, int time) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setHandClickTime", time).commit();
    }

    public static int getHandClickTime(Context context) {
        // Returns 1000 until another value is stored.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setHandClickTime", 1000);
    }


    public static void setRecentBackFile(Context context, String path) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setRecentBackFile", path).commit();
    }

    public static String getRecentBackFile(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setRecentBackFile", "");
    }


    /**
     * A null context stores nothing.
     */
    public static void setShowShare(Context context, boolean show) {
        if (context !=null){
            context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setShowShare", show).commit();
        }
    }

    /**
     * A null context returns false, the same as the default.
     */
    public static boolean getShowShare(Context context) {
        if (context == null){
            return false;
        }
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setShowShare", false);
    }


    public static void setShowViewTip(Context context, boolean show) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setShowViewTip", show).commit();
    }

    public static boolean getShowViewTip(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setShowViewTip", false);
    }


    public static void setADType(Context context, int type) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setADType", type).commit();
    }

    public static int getADType(Context context) {
        // Defaults to 1.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setADType", 1);
    }


    public static void setNormalDelayTime(Context context, int time) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setNormalDelayTime", time).commit();
    }

    public static int getNormalDelayTime(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setNormalDelayTime", 1);
    }

    /**
     * Stores one count per type string under "setADDayNum" + type.
     */
    public static void setADDayNum(Context context, String type, int num) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setADDayNum"+type, num).commit();
    }

    /**
     * Any type string never written reads as 1.
     */
    public static int getADDayNum(Context context, String type) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setADDayNum"+type, 1);
    }

    /**
     * Stored in "DataUtil_1" under SHARE_CLICK + only, one flag per identifier.
     */
    public static void setShowAuto(Context context, String only, boolean save) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE)
                .edit().putBoolean(SHARE_CLICK+only, save).commit();
    }

    /**
     * Defaults to true, so an identifier never written counts as shown.
     */
    public static boolean getShowAuto(Context context, String only) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE)
                .getBoolean(SHARE_CLICK+only, true);
    }

    public static void setTrackClick(Context context, int tarck) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setTrackClick", tarck).commit();
    }

    public static int getTrackClick(Context context) {
        // Defaults to 60 when no value has been saved.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setTrackClick", 60);
    }

    /**
     * A null context stores nothing.
     */
    public static void setFriendGroup(Context context, boolean friendGroup) {
        if (context !=null){
            context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFriendGroup", friendGroup).commit();
        }
    }

    /**
     * A null context returns false.
     */
    public static boolean getFriendGroup(Context context) {
        if (context == null){
            return false;
        }
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFriendGroup", false);
    }

    public static void setNowADNum(Context context, int num) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setNowADNum", num).commit();
    }

    public static int getNowADNum(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setNowADNum", 1);
    }

    /**
     * Stores one count per identifier under "setPushNum" + only.
     */
    public static void setPushNum(Context context, String only, int num) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setPushNum"+only, num).commit();
    }

    /**
     * Any identifier never written returns 10000.
     */
    public static int getPushNum(Context context, String only) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setPushNum"+only, 10000);
    }

    public static void setAutoBackEdit(Context context, boolean save) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setAutoBackEdit", save).commit();
    }

    public static boolean getAutoBackEdit(Context context) {
        // Defaults to true.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setAutoBackEdit", true);
    }


    /**
     * Stored under "setWxID"; the getter returns an empty string when nothing is saved.
     */
    public static void setWxID(Context context, String path) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setWxID", path).commit();
    }

    public static String getWxID(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setWxID", "");
    }

    public static void setWxNickName(Context context, String nickName) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setWxNickName", nickName).commit();
    }

    public static String getWxNickName(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setWxNickName", "");
    }

    public static void setWxImg(Context context, String img) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setWxImg", img).commit();
    }

    public static String getWxImg(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setWxImg", "");
    }

    /**
     * Stores one flag per action name under "setLoveAction" + actionName. Two actions with the
     * same name share one flag.
     */
    public static void setLoveAction(Context context, String actionName, boolean love) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setLoveAction"+actionName, love).commit();
    }

    public static boolean getLoveAction(Context context, String actionName) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setLoveAction"+actionName, false);
    }


    public static void setVerView(Context context, boolean old) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setVerView", old).commit();
    }

    public static boolean getVerView(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setVerView", false);
    }


    /**
     * From here on, several settings live in the separate file "VoiceData_1". A key of the same
     * name in "DataUtil_1" is a different value, so setters and getters must name the same file.
     */
    public static void setCloseAllVibrate(Context context, boolean close) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putBoolean("setCloseAllVibrateNew", close).commit();
    }

    /**
     * Defaults to true, and the key carries the suffix "New", which the setter repeats exactly.
     */
    public static boolean getCloseAllVibrate(Context context) {
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getBoolean("setCloseAllVibrateNew", true);
    }

    public static void setLockStop(Context context, boolean stop) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putBoolean("setLockStop01", stop).commit();
    }

    /**
     * Key "setLockStop01", default true.
     */
    public static boolean getLockStop(Context context) {
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getBoolean("setLockStop01", true);
    }

    public static void setHideFloat(Context context, boolean hide) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putBoolean("setHideFloat", hide).commit();
    }

    public static boolean getHideFloat(Context context) {
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getBoolean("setHideFloat", false);
    }

    /**
     * Unlike the neighbouring methods, this pair uses "DataUtil_1", not "VoiceData_1".
     */
    public static void setFront(Context context, boolean front) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setFront", front).commit();
    }

    public static boolean getFront(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setFront", false);
    }

    public static void setClickView(Context context, boolean click) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putBoolean("setClickView", click).commit();
    }

    public static boolean getClickView(Context context) {
        // Defaults to true.
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getBoolean("setClickView", true);
    }

    public static void setFloatPoint(Context context, int point) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putInt("setFloatPoint", point).commit();
    }

    public static int getFloatPoint(Context context) {
        // Defaults to 50 when no value has been stored.
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getInt("setFloatPoint", 50);
    }

    public static void setTopTip(Context context, int pos) {
        // The key is "setTopTipIntNs", which the getter must match.
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putInt("setTopTipIntNs", pos).commit();
    }

    public static int getTopTip(Context context) {
        // Defaults to 4.
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getInt("setTopTipIntNs", 4);
    }

    public static void setTrackImg(Context context, boolean trackImg) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putBoolean("setTrackImg", trackImg).commit();
    }

    public static boolean getTrackImg(Context context) {
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getBoolean("setTrackImg", false);
    }

    public static void setTrackImgString(Context context, String imgString) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putString("setTrackImgString", imgString).commit();
    }

    public static String getTrackImgString(Context context) {
        // Returns an empty string when no image string has been saved.
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getString("setTrackImgString", "");
    }



    public static void setPauseCall(Context context, boolean pauseCall) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putBoolean("setPauseCall", pauseCall).commit();
    }

    public static boolean getPauseCall(Context context) {
        // Defaults to true.
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getBoolean("setPauseCall", true);
    }

    /**
     * A public static flag kept in memory only; it is false until some caller sets it.
     */
    public static boolean showGon ;


    /**
     * The choice is saved first and then acted on, so the stored value is written even if showing
     * or hiding the button fails. The button is shown with MyApp.getContext(), not the context
     * passed in, which is used only to open the preferences file.
     */
    public static void setShowFlow(Context context, boolean show) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putBoolean("setShowFlow", show).commit();
        if (show){
            YYFloatButton.show(MyApp.getContext());


        }
        else {
            YYFloatButton.hide();
        }
    }

    public static boolean getShowFlow(Context context) {
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getBoolean("setShowFlow", false);
    }

    /**
     * Where the count goes depends on YYPerUtils.hasSD() at call time. When it returns true, the
     * count goes to FileUtils.savePoint; otherwise it goes to "VoiceData_1" under "setFreePoint" +
     * title. A count written through one branch is not seen by the other branch.
     */
    public static void setFreePoint(String title, int num) {
        if (YYPerUtils.hasSD()){
            FileUtils.savePoint(title, num);
        }
        else {
            MyApp.getInstance().getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putInt("setFreePoint"+title, num).commit();
        }
    }

    /**
     * Reads through the same branch test as setFreePoint. The default of 3 applies only to the
     * preferences branch; what FileUtils.getPoint returns for an unknown title is decided there.
     */
    public static int getFreePoint(String title) {
        if (YYPerUtils.hasSD()){
            return FileUtils.getPoint(title);
        }
        else {
            return MyApp.getInstance().getSharedPreferences("VoiceData_1", MODE_PRIVATE).getInt("setFreePoint"+title,3);
        }
    }

    public static void setOffTime(Context context, String pauseCall) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putString("setOffTime", pauseCall).commit();
    }
    public static String getOffTime(Context context) {
        // Defaults to an empty string.
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getString("setOffTime", "");
    }



    public static void setLoginByWx(Context context, boolean pauseCall) {
        context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).edit().putBoolean("setLoginByWx", pauseCall).commit();
    }

    public static boolean getLoginByWx(Context context) {
        // Defaults to false.
        return context.getSharedPreferences("VoiceData_1", MODE_PRIVATE).getBoolean("setLoginByWx", false);
    }






    public static void setGDTRewardNum(Context context, int stop) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setGDTRewardNum", stop).commit();
    }

    public static int getGDTRewardNum(Context context) {
        // Defaults to 1.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setGDTRewardNum", 1);
    }


    public static void setShowGDTReword(Context context, boolean gdt) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setShowGDTReword", gdt).commit();
    }

    public static boolean getShowGDTReword(Context context) {
        // Defaults to true.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setShowGDTReword", true);
    }

    /**
     * The five G_REWARD_VIDEO_ID pairs each store one id under their own key in "DataUtil_1". A
     * stored value replaces the matching ADSDK constant, which is returned only until a setter
     * runs.
     */
    public static void setG_REWARD_VIDEO_ID1(Context context, String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID1",id).commit();
    }

    public static String  getG_REWARD_VIDEO_ID1(Context context) {
        // Falls back to ADSDK.G_REWARD_VIDEO_ID1 when nothing is stored. Storing null through the
        // setter is not the same as having no key.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID1",ADSDK.G_REWARD_VIDEO_ID1);
    }

    public static void setG_REWARD_VIDEO_ID2(Context context, String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID2",id).commit();
    }

    public static String  getG_REWARD_VIDEO_ID2(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID2",ADSDK.G_REWARD_VIDEO_ID2);
    }

    public static void setG_REWARD_VIDEO_ID3(Context context, String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID3",id).commit();
    }

    public static String  getG_REWARD_VIDEO_ID3(Context context) {

        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID3",ADSDK.G_REWARD_VIDEO_ID3);
    }

    public static void setG_REWARD_VIDEO_ID4(Context context, String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID4",id).commit();
    }

    public static String  getG_REWARD_VIDEO_ID4(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID4",ADSDK.G_REWARD_VIDEO_ID4);
    }
    public static void setG_REWARD_VIDEO_ID5(Context context,String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID5",id).commit();
    }

    public static String  getG_REWARD_VIDEO_ID5(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID5",ADSDK.G_REWARD_VIDEO_ID5);
    }


    /**
     * The five T_REWARD_VIDEO_ID pairs work like the G_ pairs, with ADSDK.T_REWARD_VIDEO_ID1 to
     * T_REWARD_VIDEO_ID5 as their defaults.
     */
    public static void setT_REWARD_VIDEO_ID1(Context context, String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID1",id).commit();
    }

    public static String  getT_REWARD_VIDEO_ID1(Context context) {
        // Returns the stored id, or ADSDK.T_REWARD_VIDEO_ID1 while none has been saved.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID1",ADSDK.T_REWARD_VIDEO_ID1);
    }

    public static void setT_REWARD_VIDEO_ID2(Context context,String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID2",id).commit();
    }

    public static String  getT_REWARD_VIDEO_ID2(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID2",ADSDK.T_REWARD_VIDEO_ID2);
    }

    public static void setT_REWARD_VIDEO_ID3(Context context,String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID3",id).commit();
    }

    public static String  getT_REWARD_VIDEO_ID3(Context context) {

        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID3",ADSDK.T_REWARD_VIDEO_ID3);
    }

    public static void setT_REWARD_VIDEO_ID4(Context context,String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID4",id).commit();
    }

    public static String  getT_REWARD_VIDEO_ID4(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID4",ADSDK.T_REWARD_VIDEO_ID4);
    }
    public static void setT_REWARD_VIDEO_ID5(Context context,String id) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID5",id).commit();
    }

    public static String  getT_REWARD_VIDEO_ID5(Context context) {
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID5",ADSDK.T_REWARD_VIDEO_ID5);
    }



    public static void setShowGDT(Context context, boolean gdt) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putBoolean("setShowGDT", gdt).commit();
    }

    public static boolean getShowGDT(Context context) {
        // Defaults to true.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getBoolean("setShowGDT", true);
    }


    public static void setTTRewardNum(Context context, int stop) {
        context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).edit().putInt("setTTRewardNum", stop).commit();
    }

    public static int getTTRewardNum(Context context) {
        // Defaults to 1, matching getGDTRewardNum.
        return context.getSharedPreferences("DataUtil_1", MODE_PRIVATE).getInt("setTTRewardNum", 1);
    }
}
