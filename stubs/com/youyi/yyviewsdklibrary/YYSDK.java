// Stand-in for the youyi view SDK (com.youyi.yyviewsdklibrary): keeps the application context and
// lists/chooses the installed launchable apps through PackageManager.
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.youyi.yyviewsdklibrary.Bean.AppBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YYSDK {
    private static final YYSDK sInstance = new YYSDK();
    private static Context sContext;

    public static YYSDK getInstance() { return sInstance; }

    public void init(Application application) { sContext = application; }

    /** The application context from init, or the running application when init has not run yet. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sContext;
    }

    /** Installed apps that have a launcher entry, one per package. */
    public static List<AppBean> getAllApp(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Map<String, AppBean> map = new LinkedHashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            if (map.containsKey(pkg)) continue;
            String versionName = "";
            int versionCode = 0;
            try {
                PackageInfo p = pm.getPackageInfo(pkg, 0);
                versionName = p.versionName;
                versionCode = p.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put(pkg, new AppBean(String.valueOf(info.loadLabel(pm)), pkg, versionName, versionCode, info.loadIcon(pm)));
        }
        return new ArrayList<>(map.values());
    }

    /** A list dialog of the installed apps; a pick reports (true, app), a cancel (false, null). */
    public void choseAPP(Context context, String title, final OnAppChoseListener listener) {
        final List<AppBean> apps = getAllApp(context);
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) names[i] = apps.get(i).getAppName();
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(names, (d, which) -> listener.result(true, apps.get(which)))
                .setOnCancelListener(d -> listener.result(false, null))
                .show();
    }

    /** The list of personal information shared with third parties. */
    public void jumpShareList(Context context) {
        showText(context, "第三方信息共享清单", "微信开放平台：微信登录、微信支付时共享设备与订单信息。\n支付宝：支付时共享订单信息。\n推送服务：共享设备标识，用于远程设备消息。");
    }

    /** The list of third-party SDKs this build uses. */
    public void jumpShareSDK(Context context) {
        showText(context, "第三方SDK清单", "微信OpenSDK（登录、支付）\n支付宝SDK（支付）\n个推SDK（推送）\nZXing（二维码）\nOkHttp（网络请求）");
    }

    private static void showText(Context context, String title, String text) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("确定", null).show();
    }

    public interface OnAppChoseListener {
        void result(boolean success, AppBean appBean);
    }
}
