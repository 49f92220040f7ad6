/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served. */
package com.facebook.ads;

import android.content.Context;

/** An interstitial ad that never loads. */
public class h {

    public h(Context context, String placementId) {
    }

    /** Loads an ad: none is served. */
    public void c() {
    }

    /** Is an ad loaded? */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad. */
    public void d() {
    }

    /** Destroys the ad. */
    public void a() {
    }
}
