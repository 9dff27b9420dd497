package com.obralix.lockscreeniphone6s.animations;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class MyAnim {
    /**
     * Moves the view from side to side a few times in half a second.
     */
    public static void animShake(Context context, View view) {
        // Moves up to 20 dp each way. CycleInterpolator(4) makes four full swings in the 500 ms,
        // about 125 ms each.
        TranslateAnimation shake = new TranslateAnimation(0, 20 * context.getResources().getDisplayMetrics().density, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}
