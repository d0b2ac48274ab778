// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

/** A MAX error. */
public interface MaxError {}
