// Stand-in for the ad SDK com.master.sdknew, which no registry serves; ads are not rebuilt here.
package com.master.sdknew;

import com.master.sdknew.helper.CleanLoadListener;

public class StartClass {
    public static CleanLoadListener cleanLoadListener;
}
