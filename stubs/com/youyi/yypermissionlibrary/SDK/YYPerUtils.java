// Stand-in for the youyi permission SDK (com.youyi.yypermissionlibrary.SDK.YYPerUtils): storage and
// camera permissions through Acp (checkSelfPermission, then ActivityCompat.requestPermissions); the
// purpose text is shown when a permission is missing.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;

import com.youyi.yypermissionlibrary.core.Acp;
import com.youyi.yypermissionlibrary.core.AcpListener;
import com.youyi.yypermissionlibrary.core.AcpOptions;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.List;

public class YYPerUtils {
    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static Context sContext;

    public static void initContext(Context context) { sContext = context.getApplicationContext(); }

    /** True when the storage permissions are granted. */
    public static boolean hasSD() { return sContext != null && Acp.missing(sContext, SD).isEmpty(); }

    public static void sdThree(Context context, String purpose, OnPerListener listener) { ask(context, purpose, listener, SD); }

    public static void sdMIThree(Context context, String purpose, OnPerListener listener) { ask(context, purpose, listener, SD); }

    public static void cameraThree(Context context, String purpose, OnPerListener listener) {
        ask(context, purpose, listener, Manifest.permission.CAMERA);
    }

    private static void ask(Context context, final String purpose, final OnPerListener listener, String... permissions) {
        Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(permissions).build(), new AcpListener() {
            @Override
            public void onGranted() { listener.result(true, ""); }

            @Override
            public void onDenied(List<String> list) {
                ToastUtil.info(purpose);
                listener.result(false, "缺少权限：" + list);
            }
        });
    }
}
