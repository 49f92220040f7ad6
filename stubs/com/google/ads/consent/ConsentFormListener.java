/* Stand-in for the Google consent SDK, which is not rebuilt here: nobody has answered, so the status stays unknown. */
package com.google.ads.consent;

public interface ConsentFormListener {

    /** The form was loaded. */
    void a();

    void onConsentFormError(String errorDescription);

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** The form was opened. */
    void b();
}
