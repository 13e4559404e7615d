/*
 * Stand-in for the Google Mobile Ads interstitial (play-services-ads, not served here), an ad
 * service that is not rebuilt: no ad service is reached, so no ad ever loads and nothing is shown.
 * Listener of an interstitial's events.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
