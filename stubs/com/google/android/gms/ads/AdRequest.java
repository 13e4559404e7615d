/*
 * Stand-in for the Google Mobile Ads interstitial (play-services-ads, not served here), an ad
 * service that is not rebuilt: no ad service is reached, so no ad ever loads and nothing is shown.
 * An ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
