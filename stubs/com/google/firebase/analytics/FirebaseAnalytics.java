// Stand-in for Firebase Analytics (an analytics service, not served): writes each event's name to Logcat, no network.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /** Logs the event. */
    public void a(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name);
    }
}
