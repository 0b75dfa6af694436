// Stand-in for the syvolin intent SDK's event hub (com.syvolin.intentsdklibrary.SDK.Event.EvenSDK).
// Screen on/off/unlock come from the real system broadcasts. Volume keys and notifications need an
// accessibility / notification-listener service, which this stand-in does not have: the program
// delivers them with onKey and onNotic. Screen text and the foreground screen arrive as
// ScreenTextBean / NowActivityNameBean events, which MyApp passes to the two static listeners.
package com.syvolin.intentsdklibrary.SDK.Event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.syvolin.intentsdklibrary.Bean.NowActivityNameBean;
import com.syvolin.intentsdklibrary.ScreenTextBean;

public class EvenSDK {
    private static final EvenSDK sInstance = new EvenSDK();
    private static OnKeyEnumListener mOnKeyEnumListener;
    private static OnNoticListener mOnNoticListener;
    private static BroadcastReceiver mScreenReceiver;
    public static OnScreenTextListener mOnScreenTextListener;
    public static OnActivityNameListener mOnActivityNameListener;

    public static EvenSDK getInstance() { return sInstance; }

    public void setOnKeyClickListener(OnKeyEnumListener listener) { mOnKeyEnumListener = listener; }

    public void setOnNoticListener(OnNoticListener listener) { mOnNoticListener = listener; }

    public void setOnScreenTextListener(OnScreenTextListener listener) { mOnScreenTextListener = listener; }

    public void setOnActivityNameListener(OnActivityNameListener listener) { mOnActivityNameListener = listener; }

    public void setOnScreenListener(Context context, final OnScreenEventListener listener) {
        Context app = context.getApplicationContext();
        if (mScreenReceiver != null) {
            try {
                app.unregisterReceiver(mScreenReceiver);
            } catch (IllegalArgumentException e) {
                // registered on an earlier application instance
            }
        }
        mScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                listener.onResult(Intent.ACTION_SCREEN_OFF.equals(action) ? ScreenType.SCREEN_OFF
                        : Intent.ACTION_SCREEN_ON.equals(action) ? ScreenType.SCREEN_ON : ScreenType.USER_PRESENT);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(mScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else app.registerReceiver(mScreenReceiver, filter);
    }

    /** Delivers a volume-key press to the key listener. */
    public static void onKey(KeyEnum keyEnum) {
        if (mOnKeyEnumListener != null) mOnKeyEnumListener.onResult(keyEnum);
    }

    /** Delivers a posted notification to the notification listener. */
    public static void onNotic(String packageName, String text) {
        if (mOnNoticListener != null) mOnNoticListener.onResult(packageName, text);
    }

    public enum KeyEnum { VOLUME_ADD, VOLUME_DES, VOLUME_ADD_LONG, VOLUME_DES_LONG }

    public enum ScreenType { SCREEN_ON, SCREEN_OFF, USER_PRESENT }

    public interface OnKeyEnumListener {
        void onResult(KeyEnum keyEnum);
    }

    public interface OnScreenEventListener {
        void onResult(ScreenType screenType);
    }

    public interface OnNoticListener {
        void onResult(String packageName, String text);
    }

    public interface OnScreenTextListener {
        void onResult(ScreenTextBean screenTextBean);
    }

    public interface OnActivityNameListener {
        void onResult(NowActivityNameBean nowActivityNameBean);
    }
}
