/* Stand-in for the Google consent SDK, which is not rebuilt here: nobody has answered, so the status stays unknown. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
