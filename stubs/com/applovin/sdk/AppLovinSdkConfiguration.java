// Stand-in for the AppLovin MAX SDK.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {}
