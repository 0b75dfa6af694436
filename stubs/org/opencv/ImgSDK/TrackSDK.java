// Stand-in for the custom OpenCV screen-recording tracker (org.opencv.ImgSDK.TrackSDK). Plain device
// stand-in: no screen recording here; a "recording" hands out frames of the screen-capture stand-in.
package org.opencv.ImgSDK;

import android.content.Context;
import android.graphics.Bitmap;

import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;

public class TrackSDK {
    private static final TrackSDK sInstance = new TrackSDK();
    private Context mContext;

    public static TrackSDK getInstance() { return sInstance; }

    public boolean isRecording() { return mContext != null; }

    public void startRecording(Context context, OnStrartRecordListener listener) {
        mContext = context.getApplicationContext();
        listener.result(true, "");
    }

    public Bitmap getBitMap() { return mContext == null ? null : YYScreenCutSDK.screen(mContext); }

    public void destroyRecording(OnDestroyRecordListener listener) {
        mContext = null;
        listener.result(true, "");
    }

    public interface OnStrartRecordListener {
        void result(boolean result, String reason);
    }

    public interface OnDestroyRecordListener {
        void result(boolean isSuc, String msg);
    }
}
