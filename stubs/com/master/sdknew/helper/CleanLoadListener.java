// Stand-in for the ad SDK com.master.sdknew, which no registry serves; ads are not rebuilt here.
package com.master.sdknew.helper;

public interface CleanLoadListener {
    void onFinishedListener();

    void onErrorListener();

    void onFinishedExcuteListener();
}
