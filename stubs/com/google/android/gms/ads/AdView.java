/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays an empty View. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Asks for an ad: none is served and the listener is not told of a load. */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Keeps no listener, so no callback ever runs, unlike the SDK.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
