// Stand-in for Firebase Analytics (not served here).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.*;

public final class FirebaseAnalytics {
    /** Logged events: name and a copy of the parameters. */
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context c) { return new FirebaseAnalytics(); }

    public void logEvent(String name, Bundle b) { events.add(Pair.create(name, b == null ? null : new Bundle(b))); }
}
