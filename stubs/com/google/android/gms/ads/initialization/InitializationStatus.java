// Stand-in for the AdMob SDK.
package com.google.android.gms.ads.initialization;

/** Status after initialization. */
public interface InitializationStatus {}
