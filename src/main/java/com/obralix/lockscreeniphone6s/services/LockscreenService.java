package com.obralix.lockscreeniphone6s.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obralix.lockscreeniphone6s.receivers.LockscreenReceiver;

/**
 * Android delivers screen off only to receivers registered at run time, so this service holds
 * that registration while the lock is on.
 */
public class LockscreenService extends Service {
    private LockscreenReceiver mLockscreenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLockscreenReceiver = new LockscreenReceiver();
        // onCreate runs once per service instance, so repeated startService calls do not register
        // the receiver twice.
        registerReceiver(mLockscreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Drops the registration made in onCreate, so screen off is no longer received once the
        // service stops.
        unregisterReceiver(mLockscreenReceiver);
        super.onDestroy();
    }
}
