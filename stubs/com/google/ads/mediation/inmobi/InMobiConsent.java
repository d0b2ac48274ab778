// Stand-in for the InMobi adapter of AdMob mediation.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    /** The consent last passed, or null */
    public static JSONObject lastConsent;

    public static void updateGDPRConsent(JSONObject consent) { lastConsent = consent; }
}
