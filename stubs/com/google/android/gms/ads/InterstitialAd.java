/*
 * Stand-in for the Google Mobile Ads interstitial (play-services-ads, not served here), an ad
 * service that is not rebuilt: no ad service is reached, so no ad ever loads and nothing is shown.
 * The interstitial ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** There is no ad service here, so nothing loads. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
