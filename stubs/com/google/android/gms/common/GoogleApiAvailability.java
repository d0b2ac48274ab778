// Stand-in for Google Play services availability (not served here).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.tasks.*;

public class GoogleApiAvailability {
    /** What isGooglePlayServicesAvailable returns. */
    public static int status = ConnectionResult.SUCCESS;
    /** Whether makeGooglePlayServicesAvailable succeeds. */
    public static boolean installable = true;
    /** Code of the last error dialog asked for; -1 for none. */
    public static int lastErrorDialog = -1;

    public static GoogleApiAvailability getInstance() { return new GoogleApiAvailability(); }
    public int isGooglePlayServicesAvailable(Context c) { return status; }

    public Task<Void> makeGooglePlayServicesAvailable(Activity a) {
        if (!installable) return Tasks.forException(new Exception("Cannot install Play services"));
        status = ConnectionResult.SUCCESS;
        return Tasks.forResult(null);
    }

    /** Any error code counts as a dialog shown. */
    public boolean showErrorDialogFragment(Activity a, int errorCode, int requestCode) {
        lastErrorDialog = errorCode;
        return errorCode != ConnectionResult.SUCCESS;
    }
}
