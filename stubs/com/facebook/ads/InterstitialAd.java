/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served. */
package com.facebook.ads;

import android.content.Context;

/** An interstitial ad that never loads. */
public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads an ad: none is served. */
    public void loadAd() {
    }

    /**
     * Always false here; the SDK reports true after a load.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
