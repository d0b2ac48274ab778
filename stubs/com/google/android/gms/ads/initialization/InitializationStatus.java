// Stand-in for the AdMob SDK.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {}
