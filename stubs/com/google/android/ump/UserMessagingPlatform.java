// Stand-in for the User Messaging Platform (not served here).
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation INFO = new ConsentInformation();

    public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm f); }
    public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError e); }

    public static ConsentInformation getConsentInformation(Context c) { return INFO; }

    public static void loadConsentForm(Context c, OnConsentFormLoadSuccessListener ok, OnConsentFormLoadFailureListener fail) {
        if (!INFO.isConsentFormAvailable()) fail.onConsentFormLoadFailure(new FormError(3, "No consent form"));
        else ok.onConsentFormLoadSuccess((a, l) -> {
            // Any show counts as consent given, with no form drawn.
            ConsentInformation.status = ConsentInformation.ConsentStatus.OBTAINED;
            l.onConsentFormDismissed(null);
        });
    }
}
