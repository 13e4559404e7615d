/*
 * Stand-in for the Facebook Audience Network interstitial, an ad service that is not rebuilt here:
 * no ad service is reached, so no ad ever loads and nothing is shown.
 * An ad.
 */
package com.facebook.ads;

public interface Ad {
}
