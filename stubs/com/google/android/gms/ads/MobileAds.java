/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initializes the SDK with the app id. */
    public static void a(Context context, String appId) {
    }
}
