// Stand-in for the AdMob SDK.
package com.google.android.gms.ads.initialization;

/** Told when initialization completes. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
