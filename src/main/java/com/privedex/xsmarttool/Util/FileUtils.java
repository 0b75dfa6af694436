/*
 * Reads and writes UTF-8 text files in two places: the app's private files directory and a hidden
 * .XSmartTool folder on external storage. saveStringToFile and readFileToString do the work. The
 * ID and point helpers sit on top of them and turn a missing or unreadable file into a default: ""
 * for the ID, 3 for points. Each point count lives in its own file, named from its title.
 */
package com.privedex.xsmarttool.Util;

import android.os.Environment;

import com.privedex.xsmarttool.AD.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {

    //存储卡上的数据目录：用户ID和积分在卸载重装后仍然保留
    private static File getSDDir() {
        return new File(Environment.getExternalStorageDirectory(), ".XSmartTool");
    }

    //在APP私有目录保存文本文件，返回绝对路径
    public static String saveAPPFile(String fileName, String content) {
        // The path is returned even when the write failed, because the exception is only logged.
        File file = new File(MyApp.getContext().getFilesDir(), fileName);
        try {
            saveStringToFile(content, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public static void saveStringToFile(String content, File file) throws IOException {
        File dir = file.getParentFile();
        // Creates missing parent directories; if mkdirs fails, the FileOutputStream below throws
        // instead.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // A null content writes an empty file.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    //读取文本文件，失败时返回null
    public static String readFileToString(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                // Decoding only after every byte is read keeps multi-byte characters that straddle
                // two 8 KB reads intact.
                return bos.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //文件大小文本，如 1.25KB
    public static String getFileSize(File file) {
        long size = file.length();
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // 1280 bytes gives 1.25KB; DecimalFormat drops trailing zeros, so 2048 bytes gives
            // 2KB.
            return df.format(size / 1024.0) + "KB";
        } else {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
    }

    public static void saveIDFile(String id) {
        try {
            saveStringToFile(id, new File(getSDDir(), "userid.txt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //存储卡上保存的用户ID，没有时为""
    public static String getFileID() {
        File file = new File(getSDDir(), "userid.txt");
        if (!file.exists()) {
            return "";
        }
        String id = readFileToString(file);
        // Trimmed so that surrounding whitespace or a newline is not taken as part of the ID.
        return id == null ? "" : id.trim();
    }

    private static File getPointFile(String title) {
        // Characters other than ASCII letters, digits, underscore and CJK ideographs become
        // underscores, so the titles "a b" and "a_b" share one file.
        return new File(getSDDir(), "point_" + title.replaceAll("[^\\w\\u4e00-\\u9fa5]", "_") + ".txt");
    }

    public static void savePoint(String title, int num) {
        try {
            saveStringToFile(num + "", getPointFile(title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //从未保存过的积分默认为3，与DataUtil无存储卡时的默认值一致
    public static int getPoint(String title) {
        File file = getPointFile(title);
        if (!file.exists()) {
            return 3;
        }
        String num = readFileToString(file);
        try {
            // A failed read gives null, whose trim throws and also falls back to 3, as does text
            // that is not a number.
            return Integer.parseInt(num.trim());
        } catch (Exception e) {
            return 3;
        }
    }
}
