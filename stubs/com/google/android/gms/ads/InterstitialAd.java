/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial ad that never loads. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here; the SDK returns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
