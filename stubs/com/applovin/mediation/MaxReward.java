// Stand-in for the AppLovin MAX SDK.
package com.applovin.mediation;

/** A MAX reward. */
public interface MaxReward {}
