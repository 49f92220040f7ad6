/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: no ad is ever served. */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The user left the app. */
    public void c() {
    }

    /** An ad was loaded. */
    public void d() {
    }

    /** An ad was opened. */
    public void e() {
    }

    /** An ad was clicked. */
    public void j() {
    }
}
