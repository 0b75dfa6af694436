/*
 * Turns QR code text into app actions. camerfa scans with the camera and photo decodes one picked
 * image, each only after its permission request succeeds, and both pass the text to reslove.
 * reslove parses the text as JSON into a ZxingBean and acts on its type: the auto type downloads
 * the named file behind a loading dialog, and the user type stores a new RemoteDevBean and reports
 * its remote id as DEV. When parsing yields null or throws, the text is either retried through
 * ArrayGson without its #Friend# prefix or shown raw in a dialog. The class holds no fields and is
 * reached through a holder-based singleton.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ZxindSDK.ZxingSdk;
import com.google.gson.Gson;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.Bean.ZxingBean;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;

import java.util.ArrayList;

public class ZxingUtils {


    private ZxingUtils() {
    }

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily,
     * and JVM class initialisation makes that creation happen once.
     */
    public static ZxingUtils getInstance() {
        return OurSingletonHolder.ourInstance;
    }

    private static class OurSingletonHolder {
        static ZxingUtils ourInstance = new ZxingUtils();
    }


    /**
     * Once permission is granted, each scanned text goes to reslove with the same listener. A
     * refusal ends the flow without calling the listener.
     */
    public void camerfa(Context context, OnZxingListener onZxingListener) {

        YYPerUtils.cameraThree(context, "\u76f8\u673a\u6743\u9650\u7533\u8bf7\u76ee\u7684\uff1a\n\u7528\u4e8e\u62cd\u7167\u83b7\u53d6\u56fe\u7247\u3001\u626b\u63cf\u4e8c\u7ef4\u7801\u3001\u6253\u5f00\u95ea\u5149\u706f\u7b49", new OnPerListener() {
            @Override
            public void result(boolean result, String msg) {
                if (result) {
                    ZxingSdk.getInstance(context)
                            .startScan(true, text -> reslove(context, text, onZxingListener));
                }
            }
        });

    }

    /**
     * Once the storage permission is granted, the chosen image is decoded to a Bitmap and read
     * with ZxingSdk.resloveBtimap, and only non-empty text reaches reslove. A refusal ends the
     * flow without calling the listener.
     */
    public void photo(Context context, OnZxingListener onZxingListener) {

        YYPerUtils.sdMIThree(context, "\u672c\u5730\u5b58\u50a8\u6743\u9650\u7533\u8bf7\u76ee\u7684\uff1a\n\u8bfb\u53d6\u672c\u5730\u56fe\u7247\u6587\u4ef6\u3001\u7f16\u8f91\u56fe\u7247\u3001\u4fdd\u5b58\u56fe\u7247\u3001\u5206\u4eab\u56fe\u7247\u7b49", new OnPerListener() {
            @Override
            public void result(boolean result, String msg) {
                if (result) {
                    YYChoseSDK.getInstance(context)
                            .chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> result, boolean original) {
                                    // Only the first entry of the result list is read, through its
                                    // file path.
                                    Bitmap bitmap = BitmapFactory.decodeFile(result.get(0).path);
                                    String text = ZxingSdk.resloveBtimap(bitmap);
                                    if (!TextUtils.isEmpty(text)) {
                                        reslove(context, text, onZxingListener);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
    }

    /**
     * Empty or null data returns with no effect and no callback. The order of the attempts
     * matters: Gson first, then the #Friend# prefix rule, then the raw dialog.
     */
    private void reslove(Context context, String data, OnZxingListener onZxingListener) {
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                // If this throws, control moves to the catch block, and a null result takes the
                // else branch below.
                ZxingBean zxingBean = gson.fromJson(data, ZxingBean.class);
                if (zxingBean != null) {
                    // A switch on a null String throws NullPointerException, which lands in the
                    // catch block. Types other than the two listed do nothing and leave the
                    // listener uncalled.
                    switch (zxingBean.getType()) {
                        case "ZXING_TYPE_AUTO":
                            // The dialog is hidden inside the download callback whether the
                            // download succeeds or fails.
                            LoadingDialog.show(context, LoadingDialog.DialogType.CENTER, true, "");
                            // This path reports only through toasts, and the listener is never
                            // called.
                            HttpUtilXYPro.getInstance().downFile(zxingBean.getFileName(), null, new OnBasicListener() {
                                @Override
                                public void result(boolean result, String msg) {
                                    LoadingDialog.hidden();
                                    if (result) {
                                        ToastUtil.success("数据下载成功！");
                                    } else {
                                        ToastUtil.err("数据下载失败！");
                                    }
                                }
                            });
                            break;
                        case "ZXING_TYPE_USER":
                            // getUserBrand fills two consecutive constructor arguments, and the
                            // last three arguments are empty strings.
                            RemoteDevBean remoteDevBean = new RemoteDevBean(null, zxingBean.getUserID(), zxingBean.getUserBrand(),
                                    zxingBean.getUserBrand(),
                                    zxingBean.getUserModel(), "", "", "");
                            // add has already received the bean when the listener gets its remote
                            // id.
                            RemoteDevBeanSqlUtil.getInstance().add(remoteDevBean);
                            ToastUtil.success("设备添加成功！");
                            onZxingListener.result(true, OnZxingType.DEV, remoteDevBean.getRemoteID());
                            break;
                    }
                } else {
                    // Reached when Gson returns null. For example, #Friend#{...} becomes {...}.
                    // String.replace removes every occurrence of the marker, not only the leading
                    // one.
                    if (data.startsWith("#Friend#")) {
                        // A failure here falls through to the handler below with the stripped text
                        data = data.replace("#Friend#", "");
                        ArrayGson agson = new ArrayGson();
                        ZxingBean agsonBean = agson.fromJson(data, ZxingBean.class);
                        if (agsonBean != null) {
                            RemoteDevBean remoteDevBean = new RemoteDevBean(null, agsonBean.getUserID(), agsonBean.getUserBrand(),
                                    agsonBean.getUserBrand(),
                                    agsonBean.getUserModel(), "", "", "");
                            RemoteDevBeanSqlUtil.getInstance().add(remoteDevBean);
                            ToastUtil.warning("设备添加成功！");
                            onZxingListener.result(true, OnZxingType.DEV, remoteDevBean.getRemoteID());
                        }
                    } else {

                        // Shows the raw text. The sure callback ignores the answer, so the dialog
                        // only informs the user.
                        LayoutDialogUtil.getInstance().sureDialog(context, "二维码识别结果", data, 0, new LayoutDialogUtil.setOnSureListener() {
                            @Override
                            public void sureClick(boolean isSure) {

                            }
                        });
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the failure came from the ArrayGson call in the else branch, data is already
                // stripped, so it goes to the dialog unless the remainder still starts with the
                // marker.
                if (data.startsWith("#Friend#")) {
                    data = data.replace("#Friend#", "");
                    ArrayGson agson = new ArrayGson();
                    // An exception thrown here is not caught by reslove and propagates to its
                    // caller.
                    ZxingBean agsonBean = agson.fromJson(data, ZxingBean.class);
                    if (agsonBean != null) {
                        RemoteDevBean remoteDevBean = new RemoteDevBean(null, agsonBean.getUserID(), agsonBean.getUserBrand(),
                                agsonBean.getUserBrand(),
                                agsonBean.getUserModel(), "", "", "");
                        RemoteDevBeanSqlUtil.getInstance().add(remoteDevBean);
                        ToastUtil.success("设备添加成功！");
                        onZxingListener.result(true, OnZxingType.DEV, remoteDevBean.getRemoteID());
                    }
                } else {
                    LayoutDialogUtil.getInstance().sureDialog(context, "二维码识别结果", data, 0, new LayoutDialogUtil.setOnSureListener() {
                        @Override
                        public void sureClick(boolean isSure) {

                        }
                    });
                }
            }
        }

    }


    public interface OnZxingListener {
        /**
         * In the calls shown here it is always invoked with true, DEV and the new bean's remote
         * id.
         */
        void result(boolean result, OnZxingType type, String deviceID);
    }

    public enum OnZxingType {
        DEV, AUTO, UKNOW
    }
}
