/* Stand-in for the Google consent SDK, which is not rebuilt here: nobody has answered, so the status stays unknown. */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

/** A form that shows a plain dialog naming the privacy address. */
public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /** Loads the form and tells the listener it is loaded. */
    public void load() {
        // Reports the form as loaded at once without fetching anything; the SDK loads its web form
        // asynchronously.
        if (builder.listener != null) {
            builder.listener.onConsentFormLoaded();
        }
    }

    /** Shows the form and tells the listener it is open. */
    public void show() {
        // Shows a plain dialog with the URL text instead of the SDK's form, and nothing here ever
        // calls onConsentFormClosed.
        new AlertDialog.Builder(builder.context).setMessage(String.valueOf(builder.privacyUrl)).show();
        if (builder.listener != null) {
            builder.listener.onConsentFormOpened();
        }
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
