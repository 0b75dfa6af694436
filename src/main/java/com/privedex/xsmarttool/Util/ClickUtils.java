/*
 * Gives tap feedback: Click plays the system key-click sound and then vibrates, and onlyVibrate
 * does the vibration alone.
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class ClickUtils {

    //确认操作：按键音加震动
    public static void Click(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the sound failed, because that failure is caught above.
        onlyVibrate(context);
    }

    //短震动，设置里关闭了全部震动时不震
    public static void onlyVibrate(Context context) {
        // Checked before the Vibrator is touched, so this setting silences every caller.
        if (DataUtil.getCloseAllVibrate(context)) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator == null || !vibrator.hasVibrator()) {
                return;
            }
            // VibrationEffect exists from Android 8.0; older versions take the 50 ms duration
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
