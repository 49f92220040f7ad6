/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served. */
package com.facebook.ads;

public interface AdListener {

    /** An ad was loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    /** An ad was clicked. */
    void b(Ad ad);

    /** An ad was shown. */
    void e(Ad ad);
}
