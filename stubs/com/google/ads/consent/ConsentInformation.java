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

    /** The location is unknown here, so true. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /** Nobody answered. */
    public ConsentStatus getConsentStatus() {
        // Fixed in this stub; the SDK returns the stored answer.
        return ConsentStatus.UNKNOWN;
    }
}
