/*
 * Encrypts request text on the client, decrypts it on the server side with the same key, and signs
 * requests. A fresh Cipher is built on each call, so no cipher state is shared between calls.
 */
package com.privedex.xsmarttool.Util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口加密：请求数据用 3DES(DESede/ECB/PKCS5Padding) 加密后转 Base64 文本发送；
 * 签名为 MD5(cmd + noncestr + timestamp + KEY) 的小写十六进制。
 */
public class AesUtil {

    public static final String KEY = "xsmarttool2019XyProKey24";

    public static String set3DesString(String text) {
        try {
            // Checked failures and a null text both surface as IllegalStateException; NO_WRAP
            // keeps the Base64 output on one line.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密（服务端用，运行在普通 JVM 上，所以用 java.util.Base64）
     */
    public static String get3DesString(String text) throws Exception {
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped input still decodes; trim drops surrounding whitespace.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(java.util.Base64.getMimeDecoder().decode(text.trim())), "UTF-8");
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "DESede"));
        return cipher;
    }

    public static String getSign(int cmd, String noncestr, String timestamp) {
        try {
            // cmd joins as decimal text: cmd 3, noncestr "ab" and timestamp "100" hash "3ab100"
            // followed by KEY.
            byte[] bytes = MessageDigest.getInstance("MD5").digest((cmd + noncestr + timestamp + KEY).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff avoids negative values; each byte gives two hex digits, 32 in
                // all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
