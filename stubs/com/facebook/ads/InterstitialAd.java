// Stand-in for the ad network com.facebook.ads: lets the app run here and serves no real ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Displays nothing in this stub; the real SDK opens a full-screen ad.
     */
    public void show() {
        listener.onInterstitialDisplayed(this);
    }

    /** A destroyed ad drops its listener and answers no more callbacks. */
    public void destroy() {
        listener = null;
    }
}
