/*
 * Vibrates the device through a Vibrator cached in a static field. On Android 12 (S) and later it
 * comes from VibratorManager, and on older versions from the plain vibrator service.
 */
package com.veldelor.goods.app;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

/**
 * 震动助手
 * 兼容新旧android系统的震动
 */

public class VibrateUtil {
    private static Vibrator vibrator;

    /**
     * The service comes from the first context passed in; later calls reuse it whatever context
     * they pass.
     */
    private static void initVibrator(Context context) {
        if (vibrator == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager manager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                vibrator = manager.getDefaultVibrator();
            } else {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
        }
    }

    public static boolean hasVibrator(Context context) {
        initVibrator(context);
        return vibrator != null && vibrator.hasVibrator();
    }

    public static void vibrate(Context context, long duration) {
        if (!hasVibrator(context)) {
            return;
        }
        // From API 26 the vibration is a one-shot effect at default amplitude, and older versions
        // use the plain duration call; the duration is in milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }

    public static void vibrateShort(Context context) {
        // Vibrates for 100 ms, and does nothing when the device has no vibrator.
        vibrate(context, 100);
    }
}
