/*
 * Parses text to an int, with 0 as the fallback.
 */
package com.privedex.xsmarttool.Util;

public class MathUtils {

    //文本转整数，无法转换时为0
    public static int getInt(String num) {
        try {
            // A null num throws at trim, and the catch turns that into 0 as well.
            return Integer.parseInt(num.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
