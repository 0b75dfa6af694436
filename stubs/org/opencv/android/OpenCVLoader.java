// Stand-in for OpenCV's native loader (org.opencv.android.OpenCVLoader). Plain stand-in: the native
// libraries are not shipped, so initDebug fails and initAsync reports INIT_FAILED.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static boolean initDebug() { return false; }

    public static boolean initAsync(String version, Context context, BaseLoaderCallback callback) {
        callback.onManagerConnected(BaseLoaderCallback.INIT_FAILED);
        return false;
    }
}
