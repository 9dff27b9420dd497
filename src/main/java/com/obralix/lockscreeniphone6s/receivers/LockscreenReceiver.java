/*
 * Reacts to screen-off, boot and quick-boot broadcasts by showing LockScreenActivity, but only
 * when the "Start" preference is "Yes". On both boot actions it also starts the lock-screen
 * service before showing the activity. The received context is kept in mContext for
 * startLockscreenActivity, which first finishes any LockScreenActivity still open so that only one
 * copy shows.
 */
package com.obralix.lockscreeniphone6s.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obralix.lockscreeniphone6s.controllers.LockscreenController;
import com.obralix.lockscreeniphone6s.screens.LockScreenActivity;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

public class LockscreenReceiver extends BroadcastReceiver {
    private Context mContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("tag",intent.getAction());
        Log.d("tag",""+isLockScreenAble(context));
        if (context == null) {
            return;
        }
        SharedPreferencesUtil.init(context);
        if (!isLockScreenAble(context)) {

            return;
        }

        // Must be set before startLockscreenActivity runs, since that method takes no context
        // parameter.
        mContext = context;

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            startLockscreenActivity();

        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.d("tag","boot");
            LockscreenController.getInstance(context).startLockscreenService();
            startLockscreenActivity();

        }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){

        	Intent startLockscreenActIntent = new Intent(mContext, LockScreenActivity.class);
        	startLockscreenActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	

        }else if(intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")){
        	// Treated like ACTION_BOOT_COMPLETED: the service is started first, then the activity.
        	LockscreenController.getInstance(context).startLockscreenService();
        	startLockscreenActivity();

        }
    }

    public boolean isLockScreenAble(Context context) {
        // Only "Yes", in any letter case, enables the lock screen; any other stored value disables
        // it.
        return SharedPreferencesUtil.getpreferences(context, "Start").equalsIgnoreCase("Yes");
    }

    private void startLockscreenActivity(){
        // The previous instance is finished so the new activity started below replaces it rather
        // than stacking on top.
        if (LockScreenActivity.getInstance() != null) {
            LockScreenActivity.getInstance().finish();
        }
        Intent startLockscreenActIntent = new Intent(mContext, LockScreenActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity and
        // cannot start one into an existing task.
        startLockscreenActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(startLockscreenActIntent);
    }
}
