// Stand-in for the PaddleOCR SDK (com.syvolin.pdocrlibrary.PaddOCRSDK). Plain stand-in: no OCR model
// ships here, so loading the model fails and recognition reports failure with no words.
package com.syvolin.pdocrlibrary;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PaddOCRSDK {
    private static final PaddOCRSDK sInstance = new PaddOCRSDK();
    private static final String NO_MODEL = "OCR模型不可用";

    public static PaddOCRSDK getInstance() { return sInstance; }

    public void initModel(Context context, OnOcrModelInitListener listener) { listener.result(false, NO_MODEL); }

    public void resloveBitmap(Bitmap bitmap, OnOcrResultListener listener) {
        listener.result(false, "", -1, NO_MODEL, bitmap, new ArrayList<>());
    }

    public void destroy() { }

    public interface OnOcrModelInitListener {
        void result(boolean isSuc, String msg);
    }

    public interface OnOcrResultListener {
        void result(boolean result, String master, int code, String msg, Bitmap bitmap, List<OCRResultBean> list);
    }
}
