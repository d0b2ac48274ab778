// Stand-in for the User Messaging Platform (not served here).
package com.google.android.ump;

import android.app.Activity;

/** A loaded consent form; showing it counts as the user agreeing. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError formError); }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
