// Stand-in for the AdMob SDK.
package com.google.android.gms.ads.rewarded;

/** A reward earned. */
public interface RewardItem {}
