// Stand-in for the ad SDK com.master.sdknew, which no registry serves; ads are not rebuilt here.
package com.master.sdknew.helper;

import android.app.Activity;

public class Notif {
    /**
     * Shows no ad; only finishes the activity it is given, as the SDK does after its end ad.
     */
    public static void showEndNotif(Activity activity) {
        activity.finish();
    }
}
