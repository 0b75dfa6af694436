// Stand-in for the youyi file picker SDK (com.youyi.yyfilepickerlibrary.SDK.YYPickSDK): a dialog that
// browses the real folders of external storage and hands back real paths.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YYPickSDK {
    private final Context mContext;

    private YYPickSDK(Context context) { mContext = context; }

    public static YYPickSDK getInstance(Context context) { return new YYPickSDK(context); }

    /** Browse folders; "选择此文件夹" hands back the folder shown. */
    public void choseFolder(final OnFolderListener listener) {
        browse(Environment.getExternalStorageDirectory(), null, listener);
    }

    /** Browse folders and files whose name ends with ext (several endings: "a|b"); a file tap hands it back. */
    public void choseFile(String ext, int maxCount, boolean showHidden, final OnPickListener listener) {
        browse(Environment.getExternalStorageDirectory(), ext, (ok, msg, path) ->
                listener.result(ok, msg, ok ? Collections.singletonList(path) : new ArrayList<>()));
    }

    /** ext null: folder mode. */
    public void browse(final File dir, final String ext, final OnFolderListener listener) {
        final List<File> items = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory() || (ext != null && f.getName().toLowerCase().matches(".*\\.(" + ext.toLowerCase() + ")"))) items.add(f);
            }
        }
        final File parent = dir.getParentFile();
        List<String> names = new ArrayList<>();
        if (parent != null) names.add("..");
        for (File f : items) names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        final int off = parent != null ? 1 : 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(dir.getAbsolutePath())
                .setItems(names.toArray(new String[0]), (d, which) -> {
                    File f = which < off ? parent : items.get(which - off);
                    if (f.isDirectory()) browse(f, ext, listener);
                    else listener.result(true, "", f.getAbsolutePath());
                })
                .setNegativeButton("取消", (d, w) -> listener.result(false, "已取消", null));
        if (ext == null) builder.setPositiveButton("选择此文件夹", (d, w) -> listener.result(true, "", dir.getAbsolutePath()));
        builder.show();
    }

    public interface OnFolderListener {
        void result(boolean result, String msg, String path);
    }

    public interface OnPickListener {
        void result(boolean result, String msg, List<String> paths);
    }
}
