/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served. */
package com.facebook.ads;

public class AdSize {

    /** A 50 dp high banner. */
    public static final AdSize e = new AdSize();
}
