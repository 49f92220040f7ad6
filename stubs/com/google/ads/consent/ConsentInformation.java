/* Stand-in for the Google consent SDK, which is not rebuilt here: nobody has answered, so the status stays unknown. */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Is the user in the EEA or is the location unknown? Unknown here, so true. */
    public boolean c() {
        return true;
    }

    /** The consent status: nobody answered. */
    public ConsentStatus a() {
        return ConsentStatus.UNKNOWN;
    }
}
