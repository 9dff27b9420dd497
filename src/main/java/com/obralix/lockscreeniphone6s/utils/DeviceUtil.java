/*
 * Two static helpers vibrate the device through the system vibrator service: a 500 ms buzz and a
 * short 50 ms tap.
 */
package com.obralix.lockscreeniphone6s.utils;

import android.content.Context;
import android.os.Vibrator;

public class DeviceUtil {
    public static void runVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
       vibrator.vibrate(500);
    }
    public static void runVibrateDot(Context context) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // PasscodeLayout uses this short tap for each digit key and the 500 ms buzz for Clear,
        // mismatches and Emergency.
        vibrator.vibrate(50);

    }
}
