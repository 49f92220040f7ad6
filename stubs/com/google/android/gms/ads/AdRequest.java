/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: no ad is ever served. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * Drops the extras, which the SDK adds to the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
