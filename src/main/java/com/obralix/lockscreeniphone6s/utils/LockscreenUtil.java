/*
 * Wraps the system KeyguardManager in one lazily created instance built from the application
 * context, so callers can ask whether the device's own lock screen is secured.
 */
package com.obralix.lockscreeniphone6s.utils;

import android.app.KeyguardManager;
import android.content.Context;

public class LockscreenUtil {
    private static LockscreenUtil mLockscreenUtil;
    private final KeyguardManager mKeyguardManager;

    private LockscreenUtil(Context context) {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static LockscreenUtil getInstance(Context context) {
        if (mLockscreenUtil == null) {
            // The application context keeps the static instance from holding the calling activity.
            mLockscreenUtil = new LockscreenUtil(context.getApplicationContext());
        }
        return mLockscreenUtil;
    }

    /**
     * True when the system keyguard is secured by a pin, pattern or password.
     */
    public boolean isStandardKeyguardState() {
        return mKeyguardManager.isKeyguardSecure();
    }
}
