/*
 * Stand-in for the Facebook Audience Network interstitial, an ad service that is not rebuilt here:
 * no ad service is reached, so no ad ever loads and nothing is shown.
 * Listener of an interstitial's events.
 */
package com.facebook.ads;

public interface l {
    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
