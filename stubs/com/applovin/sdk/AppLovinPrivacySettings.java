// Stand-in for the AppLovin MAX SDK.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    /**
     * Each is null until its setter runs; the SDK has no such fields.
     */
    public static Boolean userConsent, ageRestricted, doNotSell;

    public static void setHasUserConsent(boolean value, Context context) { userConsent = value; }
    public static void setIsAgeRestrictedUser(boolean value, Context context) { ageRestricted = value; }
    public static void setDoNotSell(boolean value, Context context) { doNotSell = value; }
}
