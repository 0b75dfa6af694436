/*
 * Builds random strings of letters and digits and random ints in an inclusive range, drawing both
 * from one shared Random.
 */
package com.privedex.xsmarttool.Util;

import java.util.Random;

public class RandomUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is picked uniformly from the 62 in CHARS; length 0 yields an empty
            // string.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    //min到max之间（含两端）的随机数
    public static int getRandomNum(int min, int max) {
        // The bound is max - min + 1, so (100, 999) gives 100 plus 0..899; max below min makes
        // nextInt throw.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
