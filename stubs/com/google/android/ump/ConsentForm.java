// Stand-in for the User Messaging Platform (not served here).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError formError); }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
