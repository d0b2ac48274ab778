// Stand-in for the User Messaging Platform (not served here).
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    /** Current ConsentStatus; set back to UNKNOWN to start over. */
    public static int status = ConsentStatus.UNKNOWN;
    /** If set, the next request fails with it (then it clears). */
    public static FormError failNextRequest;

    public @interface ConsentStatus { int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3; }
    public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }
    public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError e); }

    ConsentInformation() { }
    public int getConsentStatus() { return status; }
    /** A form exists once consent is REQUIRED, and stays once OBTAINED. */
    public boolean isConsentFormAvailable() { return status >= ConsentStatus.REQUIRED; }

    /** UNKNOWN becomes REQUIRED; a known status is kept. */
    public void requestConsentInfoUpdate(Activity a, ConsentRequestParameters p,
            OnConsentInfoUpdateSuccessListener ok, OnConsentInfoUpdateFailureListener fail) {
        FormError e = failNextRequest;
        failNextRequest = null;
        if (e != null) {
            fail.onConsentInfoUpdateFailure(e);
            return;
        }
        if (status == ConsentStatus.UNKNOWN) status = ConsentStatus.REQUIRED;
        ok.onConsentInfoUpdateSuccess();
    }
}
