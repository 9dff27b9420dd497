/*
 * Keeps one process-wide instance that starts or stops LockscreenService with an explicit intent.
 * The instance holds the application context, so it outlives whichever activity first asked for
 * it. getInstance does no locking.
 */
package com.obralix.lockscreeniphone6s.controllers;

import android.content.Context;
import android.content.Intent;

import com.obralix.lockscreeniphone6s.services.LockscreenService;

/**
 * Starts and stops the service that keeps the screen-off receiver registered.
 */
public class LockscreenController {
    private static LockscreenController mLockscreenController;
    private final Context mContext;

    private LockscreenController(Context context) {
        // Taking the application context keeps this static reference from holding an activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public static LockscreenController getInstance(Context context) {
        if (mLockscreenController == null) {
            mLockscreenController = new LockscreenController(context);
        }
        return mLockscreenController;
    }

    public void startLockscreenService() {
        // Starting a service that is already running only delivers another start command; no
        // second instance is created.
        mContext.startService(new Intent(mContext, LockscreenService.class));
    }

    public void stopLockscreenService() {
        mContext.stopService(new Intent(mContext, LockscreenService.class));
    }
}
