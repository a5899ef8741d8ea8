// Stand-in for the ad network com.facebook.ads: lets the app run here and serves no real ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What both ad kinds share: a load answers onAdLoaded on the main thread. */
public abstract class StandInAd<L extends AdListener> implements Ad {

    L listener;

    public class LoadAdConfig {

        public LoadAdConfig withAdListener(L adListener) {
            listener = adListener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /**
     * Fetches nothing, unlike the real SDK, and never reports onError.
     */
    public void loadAd(LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }
}
