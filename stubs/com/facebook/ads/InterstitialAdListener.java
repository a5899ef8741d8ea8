// Stand-in for the ad network com.facebook.ads: lets the app run here and serves no real ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
