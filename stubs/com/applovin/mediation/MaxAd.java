// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

/** A MAX ad. */
public interface MaxAd {}
