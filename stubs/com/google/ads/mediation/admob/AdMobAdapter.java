/* Stand-in for the Google Mobile Ads SDK (AdMob), which is not rebuilt here: no ad is ever served. */
package com.google.ads.mediation.admob;

/** Names the AdMob network whose extras a request carries. */
public class AdMobAdapter {
}
