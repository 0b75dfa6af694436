// Stand-in for the syvolin intent SDK's plain device actions (com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK):
// opens the system settings screens and the WeChat / Alipay scanners and codes with ordinary intents
// (a toast when that app is missing), wakes the screen with a wake lock, and uses the clipboard and
// PackageManager.
package com.syvolin.intentsdklibrary.SDK.Action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class ActionNormalSDK {
    private static final ActionNormalSDK sInstance = new ActionNormalSDK();

    public static ActionNormalSDK getInstance() { return sInstance; }

    private static void start(Context context, Intent intent, String missing) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            ToastUtil.warning(missing);
        }
    }

    private static Intent pkgIntent(Context context, String action) {
        return new Intent(action, Uri.parse("package:" + context.getPackageName()));
    }

    public void gotoAssibilityPermissionSetting(Context context) { gotoAsSetting(context); }

    public void gotoAsSetting(Context context) {
        start(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), "无法打开无障碍设置");
    }

    public void gotoFloatSetting(Context context) { gotoFloatPermissionSetting(context); }

    public void gotoFloatPermissionSetting(Context context) {
        start(context, pkgIntent(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION), "无法打开悬浮窗设置");
    }

    public void gotoNoticSetting(Context context) {
        start(context, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), "无法打开通知设置");
    }

    public void gotoSelfSetting(Context context) {
        start(context, pkgIntent(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS), "无法打开应用设置");
    }

    @SuppressWarnings("deprecation")
    public void wakeUp(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "yy:wakeUp").acquire(3000);
    }

    /** Collapses the notification shade (refused by the system on recent Android versions). */
    @SuppressWarnings("deprecation")
    public void closeNotification(Context context) {
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toolWxZxing(Context context) {
        Intent intent = new Intent().setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"))
                .putExtra("LauncherUI.From.Scaner.Shortcut", true).setAction("android.intent.action.VIEW");
        start(context, intent, "请先安装微信");
    }

    public void openZfbZxing(Context context) { alipay(context, "10000007"); }

    /** The payment screen (收付款): MyApp's "付钱" button calls this one. */
    public void openZfbShou(Context context) { alipay(context, "20000056"); }

    /** The collection code (收钱). */
    public void toolZfbCode(Context context) { alipay(context, "20000123"); }

    private static void alipay(Context context, String saId) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?saId=" + saId)), "请先安装支付宝");
    }

    public boolean checkPackName(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCopyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
