/*
 * Stand-in for the Facebook Audience Network interstitial, an ad service that is not rebuilt here:
 * no ad service is reached, so no ad ever loads and nothing is shown.
 * Listener of an interstitial's events.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
