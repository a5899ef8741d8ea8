// Stand-in for the ad network com.facebook.ads: lets the app run here and serves no real ad.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Empty in this stub; the real SDK starts its initialization here.
     */
    public static void initialize(Context context) {
    }
}
