/*
 * Stand-in for the Facebook Audience Network interstitial, an ad service that is not rebuilt here:
 * no ad service is reached, so no ad ever loads and nothing is shown.
 * The interstitial ad.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Loads an ad: there is no ad service here, so nothing loads. */
    public void loadAd() {
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
