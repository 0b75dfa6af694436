// Stand-in for the youyi image cropper SDK (com.youyi.yycutsdklibrary.SDK.YYCutSDK): reads the image
// file it is given and returns it as a Bitmap (no interactive crop frame).
package com.youyi.yycutsdklibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class YYCutSDK {
    private YYCutSDK() { }

    public static YYCutSDK getInstance(Activity activity) { return new YYCutSDK(); }

    public void cut(String path, boolean b, CutShape shape, OnYYCutListener listener) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) listener.result(false, "图片读取失败", null);
        else listener.result(true, "", bitmap);
    }

    public enum CutShape { Rect }

    public interface OnYYCutListener {
        void result(boolean success, String msg, Bitmap bitmap);
    }
}
