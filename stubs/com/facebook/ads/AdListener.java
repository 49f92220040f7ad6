/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served. */
package com.facebook.ads;

public interface AdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    /** An ad was shown. */
    void onLoggingImpression(Ad ad);
}
