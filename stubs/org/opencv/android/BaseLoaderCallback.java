// Stand-in for OpenCV's loader callback (org.opencv.android.BaseLoaderCallback): no native OpenCV here.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class BaseLoaderCallback {
    public static final int SUCCESS = 0;
    public static final int INIT_FAILED = 255;

    public BaseLoaderCallback(Context context) { }

    public void onManagerConnected(int status) { Log.d("OpenCV", "OpenCV not loaded, status " + status); }
}
