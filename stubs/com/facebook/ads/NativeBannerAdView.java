// Stand-in for the ad network com.facebook.ads: lets the app run here and serves no real ad.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100
    }

    /** A plain grey box of the banner's height with the word "Ad". */
    public static View render(Context context, NativeBannerAd ad, Type type) {
        // Ignores ad and type; the real SDK renders the ad's content.
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFBDBDBD);
        view.setHeight((int) (100 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
