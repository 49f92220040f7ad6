/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays an empty View. */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Drops the listener, so no callback ever fires.
     */
    public void setAdListener(AdListener adListener) {
    }

    /** Loads an ad: none is served. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
