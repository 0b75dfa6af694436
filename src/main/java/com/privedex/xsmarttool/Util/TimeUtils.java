/*
 * Builds time-stamped IDs and a readable current time from the device clock. Each call creates a
 * new SimpleDateFormat, so no formatter is shared between threads.
 */
package com.privedex.xsmarttool.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    //时间戳ID：年月日时分秒毫秒
    public static String createID() {
        // Gives 17 digits at millisecond precision, so two calls in the same millisecond return
        // the same ID; the create*ID methods add a random suffix to tell those apart.
        return format("yyyyMMddHHmmssSSS");
    }

    public static String createAutoID() {
        return "auto" + createID() + RandomUtil.getRandomNum(100, 999);
    }

    public static String createActionID() {
        return "action" + createID() + RandomUtil.getRandomNum(100, 999);
    }

    public static String createSessionID() {
        // Session IDs end in eight random letters or digits rather than a three-digit number.
        return "session" + createID() + RandomUtil.getRandomString(8);
    }

    public static String createWxPayID() {
        return "wx" + createID() + RandomUtil.getRandomNum(100, 999);
    }

    public static String createZfbPayID() {
        return "zfb" + createID() + RandomUtil.getRandomNum(100, 999);
    }

    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }
}
