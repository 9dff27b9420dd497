// Stand-in for the ad SDK com.master.sdknew, which no registry serves; ads are not rebuilt here.
package com.master.sdknew.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SmartBanner {
    private final View mBannerView;

    public SmartBanner(Context context) {
        mBannerView = new FrameLayout(context);
    }

    /**
     * A plain empty view, of no size, where the SDK would show its banner.
     */
    public View getBannerView() {
        return mBannerView;
    }

    /**
     * Shows nothing: no ad is loaded.
     */
    public void loadAds() {
    }
}
