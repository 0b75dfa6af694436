// Stand-in for the ZxindSDK QR helper (com.ZxindSDK.ZxingSdk), written on ZXing core: makes QR codes
// (with a centred logo) and reads them from bitmaps. The camera scan is a plain device stand-in: the
// stand-in camera sees sCameraFrame when the program has set one, and nothing otherwise.
package com.ZxindSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.EnumMap;
import java.util.Map;

public class ZxingSdk {
    /** What the stand-in camera sees. */
    public static Bitmap sCameraFrame;

    private ZxingSdk() { }

    public static ZxingSdk getInstance(Context context) { return new ZxingSdk(); }

    public void startScan(boolean b, OnScanListener listener) {
        String text = resloveBtimap(sCameraFrame);
        if (text == null) ToastUtil.warning("相机不可用，未扫描到二维码");
        else listener.result(text);
    }

    public static Bitmap createQRCode(String text, int size, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++)
                for (int x = 0; x < size; x++) pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            if (logo != null) {
                int l = size / 5, o = (size - l) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(o, o, o + l, o + l), null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text of the QR code in the bitmap, or null when there is none. */
    public static String resloveBtimap(Bitmap bitmap) {
        if (bitmap == null) return null;
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            try {
                return new MultiFormatReader().decode(image, hints).getText();
            } catch (NotFoundException e) {
                // The finder search misses some clean codes; a picture of just the code is read whole.
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                return new MultiFormatReader().decode(image, hints).getText();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnScanListener {
        void result(String text);
    }
}
