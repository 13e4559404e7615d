/*
 * Stand-in for the Facebook Audience Network interstitial, an ad service that is not rebuilt here:
 * no ad service is reached, so no ad ever loads and nothing is shown.
 * The interstitial ad.
 */
package com.facebook.ads;

import android.content.Context;

public class i implements a_2 {

    public i(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(l listener) {
    }

    /** Loads an ad: there is no ad service here, so nothing loads. */
    public void a() {
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
