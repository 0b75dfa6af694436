/*
 * Converts bitmaps to and from Base64 text, renders views to bitmaps, and writes bitmaps to app
 * storage or the shared Pictures folder. Every save goes through save, which reports failure as an
 * empty string instead of throwing, and saveBitmpToFile picks the format from the file name.
 */
package com.privedex.xsmarttool.Util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.privedex.xsmarttool.AD.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

    //EditImgActivity把编辑结果（是否成功，图片路径）回给这里登记的监听
    public static OnImgResultListener mOnImgResultListener;

    public interface OnImgResultListener {
        void result(boolean success, String imgPath);
    }

    //Base64文本转图片，失败时返回null
    public static Bitmap stringToBitMap(String string) {
        try {
            // Malformed Base64 throws here and yields null; bytes that are not an image make
            // decodeByteArray return null as well.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    //图片转Base64文本（PNG，保留透明）
    public static String bitmapToString(Bitmap bitmap) {
        // A null bitmap gives an empty string instead of an error.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap viewToBitmap(View view) {
        // A view that was never laid out is measured with no size limits and laid out at its
        // natural size, so it can be drawn off screen.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects zero sizes, so an empty view still yields a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    //按文件后缀选择PNG或JPG保存，返回文件路径
    public static String saveBitmpToFile(Bitmap bitmap, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Only a name ending in .png, in any case, gives PNG; every other name, .jpg included,
        // gives JPEG, which drops transparency.
        boolean png = file.getName().toLowerCase().endsWith(".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Turns a null bitmap or any write failure into an empty string, which callers test with
     * isEmpty.
     */
    private static String save(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return "";
        }
        try {
            return saveBitmpToFile(bitmap, file);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //保存到APP私有目录，失败时返回""
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        // The .jpg name makes saveBitmpToFile write JPEG; the PNG variant below keeps
        // transparency.
        return save(bitmap, new File(MyApp.getContext().getFilesDir(), name + ".jpg"));
    }

    public static String saveBitmpToAPPFilePng(Bitmap bitmap, String name) {
        return save(bitmap, new File(MyApp.getContext().getFilesDir(), name + ".png"));
    }

    //保存到手机相册（公共图片目录）并通知媒体库
    public static String saveBitmpToAlbum(Bitmap bitmap, String name) {
        // An XSmartTool folder inside the shared Pictures directory, which saveBitmpToFile creates
        // when it is missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "XSmartTool");
        String path = save(bitmap, new File(dir, name + ".png"));
        // The media-scan broadcast makes the gallery list the new file; it is sent only when a
        // path came back.
        if (!path.isEmpty()) {
            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
        return path;
    }
}
