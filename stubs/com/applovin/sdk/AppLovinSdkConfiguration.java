// Stand-in for the AppLovin MAX SDK.
package com.applovin.sdk;

/** Configuration received on initialization. */
public interface AppLovinSdkConfiguration {}
