/*
 * Turns callback-based work (screen capture through the TrackSDK recording or YYScreenCutSDK, OCR
 * with PaddOCRSDK, a network time request) into blocking calls that return a value. Each such
 * method starts a worker thread, which runs setLoopPrepare to get a Looper, a Handler and an
 * 8-second timeout, then starts the asynchronous call and blocks in Looper.loop. The callback
 * writes its result into a static field and calls quitLoop, and the caller joins the thread and
 * returns that field. The thread, handler, timeout task, running flag and result fields are all
 * static, and each method resets its own result field before it starts. getAllAPP does not wait:
 * it posts the app list through EventBus, and strToMD5 is a plain hex digest helper.
 */
package com.privedex.xsmarttool.Util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.AutoUtils.RecordSDK;
import com.syvolin.pdocrlibrary.OCRResultBean;
import com.syvolin.pdocrlibrary.PaddOCRSDK;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.opencv.ImgSDK.TrackSDK;

/**
 * 独立的线程里面运行一个Looper，解决handler因为线程问题导致的不能使用问题
 */
public class LoopUtils {

    private static final String TAG = "LoopUtils";
    /**
     * Worker thread of the most recent call; the caller's join on it is what makes the public
     * methods blocking.
     */
    private static Thread mThread;
    /**
     * Handler bound to the worker's Looper; quitLoop and the timeout both go through it, so it
     * always points at the most recently prepared worker.
     */
    private static Handler mhandler;

    /**
     * Result slot for cutFull, reset to "" before each capture so a capture that saves nothing
     * returns "".
     */
    private static String mImgPath;

    public static boolean hasStartRecord = false;
    private static File fileFolder;
    /**
     * Result slot for cutRect, reset to "" on each call in the same way as mImgPath.
     */
    private static String mImgPathRect;

    private static boolean unZipFinish;
    private static String mZipPath;
    private static boolean colorResult;
    private static String beijingTime;
    private static boolean resultDistance;
    private static boolean judgeResult;
    private static List<OCRResultBean> textBeanList;

    public static RecordSDK.OnRecordListener mOnRecordListener;


    //获取图片-全屏截图
    public static String cutFull(String name) {
        // The stored setting picks the capture path: true reads a frame from the TrackSDK screen
        // recording, false takes a one-shot YYScreenCutSDK capture.
        if (DataUtil.getTrackImg(MyApp.getContext())) {
            LogUtil.d(TAG, "录屏的方式找图");
            try {
                mImgPath = "";
                mThread = new Thread() {
                    @Override
                    public void run() {
                        // Must run on the worker before the async call, so that mhandler and the
                        // timeout exist when the callback or the timeout calls quitLoop.
                        setLoopPrepare();
                        // When recording is already running, the frame is read synchronously and
                        // quitLoop runs before Looper.loop is reached; a Looper that was told to
                        // quit returns from loop at once, so the thread still ends.
                        if (TrackSDK.getInstance().isRecording()) {
                            long startTime = System.currentTimeMillis();
                            LogUtil.d(TAG, "录屏的方式找图:0000000000000000不用重新开启");
                            Bitmap bitMap = TrackSDK.getInstance().getBitMap();
                            LogUtil.d(TAG, "录屏的方式找图:0000000000000000不用重新开启：找图成功:" + (System.currentTimeMillis() - startTime));
                            if (bitMap != null) {
                                LogUtil.d(TAG, "录屏的方式找图:bitMap不为空！");
                                // This branch saves under the name "full" through ImgUtil and does
                                // not use the name argument.
                                mImgPath = ImgUtil.saveBitmpToAPPFile(bitMap, "full");
                            }
                            quitLoop();
                        } else {
                            long startTime = System.currentTimeMillis();
                            LogUtil.d(TAG, "录屏的方式找图:0000000000000000重新开启");
                            // Recording is started first and a frame is read only if it reports
                            // success; quitLoop runs on both outcomes, so a failure ends the wait
                            // at once instead of at the timeout.
                            TrackSDK.getInstance().startRecording(MyApp.getContext(), new TrackSDK.OnStrartRecordListener() {
                                @Override
                                public void result(boolean result, String reason) {
                                    if (result) {
                                        Bitmap bitMap = TrackSDK.getInstance().getBitMap();
                                        LogUtil.d(TAG, "录屏的方式找图:0000000000000000重新开启：找图成功:" + (System.currentTimeMillis() - startTime));
                                        if (bitMap != null) {
                                            LogUtil.d(TAG, "录屏的方式找图:bitMap不为空！");
                                            mImgPath = ImgUtil.saveBitmpToAPPFile(bitMap, "full");
                                        }
                                    }
                                    quitLoop();
                                }
                            });
                        }
                        // Blocks the worker until quitLoop is called by the callback or by the
                        // 8-second timeout task.
                        Looper.loop();
                    }
                };
                mThread.start();
                // Blocks the calling thread until the worker ends, so a call can take up to about
                // the 8-second timeout.
                mThread.join();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The return in finally hands back whatever mImgPath holds when the worker ends,
                // "" if nothing was saved, and it also discards any exception caught above.
                noitcSystem(mImgPath);
                return mImgPath;
            }

        } else {
            LogUtil.d(TAG, "截图的方式找图");
            try {
                mImgPath = "";
                mThread = new Thread() {
                    @Override
                    public void run() {
                        setLoopPrepare();
                        long startTime = System.currentTimeMillis();
                        YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), new YYScreenCutSDK.OnCutListener() {
                            @Override
                            public void result(boolean result, Bitmap bMap) {
                                LogUtil.d(TAG, "截图的方式找图：找图成功:" + (System.currentTimeMillis() - startTime));

                                try {
                                    // The file goes into the app's files directory as name +
                                    // ".png", e.g. name "shot" gives shot.png; parent directories
                                    // and the file are created first when absent.
                                    File file = new File(MyApp.getContext().getFilesDir(), name + ".png");

                                    if (!file.exists()) {
                                        File dirs = new File(file.getParent());
                                        dirs.mkdirs();
                                        file.createNewFile();
                                    }
                                    mImgPath = ImgUtil.saveBitmpToFile(bMap, file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                quitLoop();
                            }
                        });
                        Looper.loop();
                    }
                };
                mThread.start();
                mThread.join();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                noitcSystem(mImgPath);
                return mImgPath;
            }

        }
    }

    //插入系统相册并刷新
    private static void noitcSystem(String filePath) {
        // Adds the image to the MediaStore images collection and then broadcasts a media-scan
        // request for the same path.
        try {
            File file = new File(filePath);
            // Inner try so that a failed MediaStore insert still lets the scan broadcast go out.
            try {
                //插入系统相册
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Uri uri = Uri.fromFile(new File(filePath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(filePath));
            }
            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取图片-矩形截图，需要Rect参数
    public static String cutRect(Rect rect) {

        // Same two capture paths as cutFull, but the result is cropped to rect and is not added to
        // the gallery.
        if (DataUtil.getTrackImg(MyApp.getContext())) {
            try {
                mImgPathRect = "";
                mThread = new Thread() {
                    @Override
                    public void run() {
                        setLoopPrepare();
                        if (TrackSDK.getInstance().isRecording()) {
                            Bitmap bitMap = TrackSDK.getInstance().getBitMap();
                            if (bitMap != null) {
                                // Crops the full frame: Rect(100, 200, 400, 600) gives width
                                // 400-100 = 300 and height 600-200 = 400, starting at x=100,
                                // y=200; the rect must lie inside the frame, since createBitmap
                                // rejects regions outside the source bitmap.
                                Bitmap bitmap = Bitmap.createBitmap(bitMap, rect.left,
                                        rect.top, rect.width(), rect.height());
                                mImgPathRect = ImgUtil.saveBitmpToAPPFile(bitmap, "rect");
                            }
                            quitLoop();
                        } else {
                            TrackSDK.getInstance().startRecording(MyApp.getContext(), new TrackSDK.OnStrartRecordListener() {
                                @Override
                                public void result(boolean result, String reason) {
                                    if (result) {
                                        Bitmap bitMap = TrackSDK.getInstance().getBitMap();
                                        if (bitMap != null) {
                                            Bitmap bitmap = Bitmap.createBitmap(bitMap, rect.left,
                                                    rect.top, rect.width(), rect.height());
                                            mImgPathRect = ImgUtil.saveBitmpToAPPFile(bitmap, "rect");
                                        }
                                    }
                                    quitLoop();
                                }
                            });
                        }
                        Looper.loop();
                    }
                };
                mThread.start();
                mThread.join();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Returns the saved path, or "" when no frame was saved before the worker ended.
                return mImgPathRect;
            }
        } else {
            try {
                mImgPathRect = "";


                mThread = new Thread() {
                    @Override
                    public void run() {
                        setLoopPrepare();
                        YYScreenCutSDK.getInstance().cutByData(MyApp.getContext(), rect, new YYScreenCutSDK.OnCutListener() {
                            @Override
                            public void result(boolean result, Bitmap bMap) {

                                try {
                                    // Fixed file name, so each capture in this path overwrites the
                                    // previous rect.png.
                                    File file = new File(MyApp.getContext().getFilesDir(), "rect.png");

                                    if (!file.exists()) {
                                        File dirs = new File(file.getParent());
                                        dirs.mkdirs();
                                        file.createNewFile();
                                    }
                                    mImgPathRect = ImgUtil.saveBitmpToFile(bMap, file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                quitLoop();
                            }
                        });
                        Looper.loop();
                    }
                };
                mThread.start();
                mThread.join();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                return mImgPathRect;
            }
        }
    }

    //获取图片OCR识别，得到字符串，该方法会自动识别，当识别为空时，返回空字符串。

    public static String OCRTextByImg(String imgPath) {

        // Joins the recognised words with a newline after each one, so words "A" and "B" give
        // "A\nB\n"; a null or empty OCR result gives "".
        List<OCRResultBean> textBeans = localOCRText(imgPath);
        if (textBeans == null) {
            return "";
        }
        if (textBeans.size() == 0) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();

        for (OCRResultBean textBean : textBeans) {
            stringBuffer.append(textBean.getWord());
            stringBuffer.append("\n");
        }
        return stringBuffer.toString();
    }


    //OCR识别，传入要查询的文字，得到OCRResultBean集合
    public static List<OCRResultBean> OCRTextByTargetText(String imgPath, String targetText) {
        // Never returns null: the list is empty when OCR finds nothing or nothing matches.
        List<OCRResultBean> result = new ArrayList<>();
        List<OCRResultBean> textBeans = localOCRText(imgPath);

        if (textBeans != null && textBeans.size() > 0) {
            for (OCRResultBean textBean : textBeans) {
                // A null or empty target keeps every recognised item.
                if (TextUtils.isEmpty(targetText)) {
                    result.add(textBean);
                } else {
                    // Any word containing the target matches, so target "OK" selects both "OK" and
                    // "Click OK"; the equals test only catches cases that contains would also
                    // catch.
                    if (textBean.getWord().equals(targetText)) {
                        result.add(textBean);
                    } else if (textBean.getWord().contains(targetText)) {
                        result.add(textBean);
                    }
                }
            }
        }
        return result;
    }


    //本地OCR识别，传入图片路径，得到OCRResultBean集合
    private static List<OCRResultBean> localOCRText(String imgPath) {

        // Decodes the image file to a bitmap on the worker and hands it to PaddOCRSDK; the list
        // given to the callback becomes the return value.
        try {
            // Reset to an empty list so that a timeout returns an empty list rather than the
            // previous call's result.
            textBeanList = new ArrayList<>();
            mThread = new Thread() {
                @Override
                public void run() {
                    setLoopPrepare();
                    LogUtil.d(TAG, "本地OCR识别：" + imgPath);
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

                    PaddOCRSDK.getInstance().resloveBitmap(bitmap, new PaddOCRSDK.OnOcrResultListener() {
                        @Override
                        public void result(boolean result, String masster, int code, String msg, Bitmap bmp, List<OCRResultBean> plate) {
                            if (!result) {
                                LogUtil.d(TAG, "本地OCR识别成功失败！");
                            }
                            // Stored whether recognition succeeded or not, so the return value is
                            // whatever list the SDK passes, which may be null.
                            textBeanList = plate;
                            quitLoop();
                        }
                    });
                    Looper.loop();
                }
            };
            mThread.start();
            mThread.join();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return textBeanList;
        }
    }


    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or "" if hashing throws.
     */
    public static String strToMD5(String str) {
        String md5Str = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());

            byte[] byteDigest = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < byteDigest.length; offset++) {
                i = byteDigest[offset];
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; e.g. byte -3
                // becomes 253, printed as "fd".
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 have one hex digit and get a leading zero, so byte 10 prints as
                // "0a" and every byte takes two characters.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            md5Str = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }


    public interface onZipFinishListener {
        void result(String path);
    }

    public interface onUnZipFinishListener {
        void result(boolean result);
    }


    public interface OnAppListListener {
        void result(List<com.privedex.xsmarttool.Bean.AppBean> appBeanList);
    }

    public static OnAppListListener mOnAppListListener;


    /**
     * Pending timeout task of the current worker.
     */
    private static Runnable runnable = null;
    /**
     * True from setLoopPrepare until quitLoop; the timeout task checks it so it only quits a loop
     * that is still waiting.
     */
    private static boolean isRunning = false;


    /**
     * Calls Looper.prepare only when the thread has no Looper yet, because preparing twice on one
     * thread throws; then binds mhandler and arms the timeout.
     */
    private static void setLoopPrepare() {
        isRunning = true;
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        mhandler = new Handler(Looper.myLooper());
        startTimerOut();
    }


    /**
     * Quits the Looper behind mhandler, which ends the worker's Looper.loop and lets the caller's
     * join return.
     */
    private static void quitLoop() {
        isRunning = false;
        mhandler.getLooper().quit();
    }


    private static void startTimerOut() {
        try {
            if (runnable != null) {
                mhandler.removeCallbacks(runnable);
            }

            // The timeout runs on the worker's own Looper, so it can only fire while that thread
            // is inside Looper.loop.
            runnable = new Runnable() {
                public void run() {
                    if (isRunning) {
                        quitLoop();
                    }
                }
            };
            // 8 * 1000 = 8000 ms: if no callback has called quitLoop by then, the loop is ended
            // and the caller gets whatever the result field holds.
            mhandler.postDelayed(runnable, 8 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查找所有应用程序

    public static void getAllAPP(OnAppListListener app) {
        // The listener is only stored; the list itself is delivered through EventBus, and the
        // method returns at once without joining the thread.
        mOnAppListListener = app;
        try {
            mThread = new Thread() {
                @Override
                public void run() {
                    //获取本地安装App 的集合
                    List<com.youyi.yyviewsdklibrary.Bean.AppBean> allAppBeans = YYSDK.getAllApp(MyApp.getContext());
                    List<com.privedex.xsmarttool.Bean.AppBean> appBeans = new ArrayList<>();
                    // Copies each library AppBean field by field (name, package, version name,
                    // version code, icon) into the app's own AppBean.
                    for (com.youyi.yyviewsdklibrary.Bean.AppBean all : allAppBeans) {
                        com.privedex.xsmarttool.Bean.AppBean appBean = new com.privedex.xsmarttool.Bean.AppBean(all.getAppName(),
                                all.getPackageName(), all.getVersionName(), all.getVersionCode(), all.getAppIcon());
                        appBeans.add(appBean);
                    }
                    // Posted on the worker thread to EventBus subscribers that take this List
                    // type.
                    EventBus.getDefault().post(appBeans);
                }
            };
            mThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true as soon as any colour in rgbList is found in a capture of rect, or of the full
     * screen when rect is null. An empty list, a timeout or a failed capture gives false.
     */
    public static boolean judgeColorListByRect(List<String> rgbList, Rect rect) {
        try {
            colorResult = false;
            mThread = new Thread() {
                @Override
                public void run() {
                    setLoopPrepare();
                    YYScreenCutSDK.OnCutListener onCut = new YYScreenCutSDK.OnCutListener() {
                        @Override
                        public void result(boolean result, Bitmap bMap) {
                            // Stops at the first colour that YYScreenCutSDK.hasColor finds, and
                            // the capture's success flag is not checked.
                            for (String rgb : rgbList) {
                                if (YYScreenCutSDK.hasColor(bMap, rgb)) {
                                    colorResult = true;
                                    break;
                                }
                            }

                            quitLoop();
                        }
                    };
                    // A null rect captures the full screen, any other rect only that region.
                    if (rect == null) {
                        YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), onCut);
                    } else {
                        YYScreenCutSDK.getInstance().cutByData(MyApp.getContext(), rect, onCut);
                    }

                    Looper.loop();
                }
            };
            mThread.start();
            mThread.join();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return colorResult;
        }
    }

    /**
     * Returns the time string from HttpUtilXYPro, or "" if its callback does not arrive before the
     * timeout.
     */
    public static String beijingTime() {
        try {
            beijingTime = "";
            mThread = new Thread() {
                @Override
                public void run() {
                    setLoopPrepare();
                    try {
                        HttpUtilXYPro.getInstance().getTime(new OnBasicListener() {
                            @Override
                            public void result(boolean result, String time) {
                                // Stored whether or not the request succeeded, so a failure yields
                                // whatever string the callback passes.
                                beijingTime = time;
                                quitLoop();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When getTime throws before calling back, this quits right away;
                        // Looper.loop then returns at once instead of waiting 8 seconds.
                        quitLoop();
                    }
                    Looper.loop();
                }
            };
            mThread.start();
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return beijingTime;
        }
    }

    public interface OnCutListener {
        void result(boolean isSucc, String msg);
    }

    public interface OnFullImgListener {
        void result(String imgPath);
    }

    public interface OnGetRectListener {
        void result(boolean result, Rect rect);
    }
}
