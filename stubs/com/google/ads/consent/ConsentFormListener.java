/* Stand-in for the Google consent SDK, which is not rebuilt here: nobody has answered, so the status stays unknown. */
package com.google.ads.consent;

public interface ConsentFormListener {

    void onConsentFormLoaded();

    void onConsentFormError(String errorDescription);

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormOpened();
}
