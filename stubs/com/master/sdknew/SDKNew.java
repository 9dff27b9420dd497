// Stand-in for the ad SDK com.master.sdknew, which no registry serves; ads are not rebuilt here.
package com.master.sdknew;

import android.app.Activity;

public class SDKNew {
    /**
     * Loading nothing, tells the listener in StartClass at once that loading finished.
     */
    public static void start(Activity activity) {
        if (StartClass.cleanLoadListener != null) {
            StartClass.cleanLoadListener.onFinishedListener();
        }
    }
}
