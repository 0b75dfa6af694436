/*
 * Checks and requests Android runtime permissions in feature groups (location, storage, camera,
 * calls, SMS), always through the application context from MyApp. The has* methods answer at once
 * by passing their permission group to checkHasPermission, which asks the PackageManager about
 * this app's own package. The request methods hand a permission group to the Acp library and turn
 * its granted or denied callback into a single OnBasicListener.result call. On denial they also
 * show a warning toast. Callers can check with a has* method first and request only when it
 * returns false.
 */
package com.privedex.xsmarttool.Util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.youyi.yypermissionlibrary.core.Acp;
import com.youyi.yypermissionlibrary.core.AcpListener;
import com.youyi.yypermissionlibrary.core.AcpOptions;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.List;

public class PermissionUtils {

    /**
     * Returns true only when both coarse and fine location are granted; either one on its own
     * gives false.
     */
    public static boolean hasLocaton() {
        return checkHasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    //文件读取权限
    public static boolean hasSD() {
        // Both read and write storage must be granted, so read access alone still returns false.
        return checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasCamera() {
        return checkHasPermission(Manifest.permission.CAMERA);
    }

    //通话相关 权限
    public static boolean hasCallExecute() {
        // All three call-related permissions must be granted for true, which is more than the
        // callExecute request asks for.
        return checkHasPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS);
    }

    /**
     * Requests coarse and fine location together. The listener gets true from onGranted and false
     * from onDenied, each time with an empty string.
     */
    public static void location(OnBasicListener onBasicListener) {
        Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // The null check lets a caller request the permission without a callback;
                        // it then learns nothing on success.
                        if (onBasicListener != null)
                            onBasicListener.result(true, "");
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // The toast is shown before the listener runs, so it appears whatever the
                        // listener then does with the false result.
                        ToastUtil.warning("缺少必要权限");
                        if (onBasicListener != null)
                            onBasicListener.result(false, "");
                    }
                });
    }

    /**
     * Follows the same request, toast and callback flow as location, for external storage read and
     * write.
     */
    public static void sd(OnBasicListener onBasicListener) {
        Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )

                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (onBasicListener != null)
                            onBasicListener.result(true, "");
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.warning("缺少必要权限");
                        if (onBasicListener != null)
                            onBasicListener.result(false, "");
                    }
                });
    }

    /**
     * Requests only CALL_PHONE, which is enough to place a call but not to read phone state.
     */
    public static void call(OnBasicListener onBasicListener) {
        Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.CALL_PHONE
                        )
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (onBasicListener != null)
                            onBasicListener.result(true, "");
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.warning("缺少必要权限");
                        if (onBasicListener != null)
                            onBasicListener.result(false, "");
                    }
                });
    }

    /**
     * Requests CALL_PHONE and PROCESS_OUTGOING_CALLS. READ_PHONE_STATE, which hasCallExecute also
     * checks, is not part of this request.
     */
    public static void callExecute(OnBasicListener onBasicListener) {
        Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.PROCESS_OUTGOING_CALLS
                        )
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (onBasicListener != null)
                            onBasicListener.result(true, "");
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.warning("缺少必要权限");
                        if (onBasicListener != null)
                            onBasicListener.result(false, "");
                    }
                });
    }

    /**
     * Requests SEND_SMS alone; this class has no matching has* method for SMS.
     */
    public static void sms(OnBasicListener onBasicListener) {
        Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.SEND_SMS
                        )
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (onBasicListener != null)
                            onBasicListener.result(true, "");
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.warning("缺少必要权限");
                        if (onBasicListener != null)
                            onBasicListener.result(false, "");
                    }
                });
    }



    /**
     * Requests CAMERA, the same single permission that hasCamera checks.
     */
    public static void camera(OnBasicListener onBasicListener) {
        Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.CAMERA
                        )
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (onBasicListener != null)
                            onBasicListener.result(true, "");
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.warning("缺少必要权限");
                        if (onBasicListener != null)
                            onBasicListener.result(false, "");
                    }
                });
    }

    /**
     * Returns true only when every listed permission is granted and stops at the first one that is
     * not. Example: for (CAMERA, CALL_PHONE) with CAMERA granted and CALL_PHONE denied, the first
     * pass sets flag to true and the second sets it to false and returns false. With no arguments
     * the loop never runs and the result is true.
     */
    public static boolean checkHasPermission(String... permissions) {
        boolean flag = false;
        // Any exception while getting the context, package manager or package name is reported as
        // not granted, not passed on.
        try {
            PackageManager pm = MyApp.getContext().getPackageManager();
            for (String permission : permissions) {
                // The check is made against this app's package name, not against the calling
                // process.
                flag = (pm.checkPermission(permission, MyApp.getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
                if (!flag) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // flag is not read here. Reaching this line means no listed permission failed the check.
        return true;
    }
}
