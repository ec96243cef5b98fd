/*
 * Wraps FirebaseAnalytics in static methods. initialize must run before logEvent, or the static
 * field is still null. Events are sent with an empty parameter Bundle.
 */
package com.sydezo.virusevolution2048.util;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics  {
    private static FirebaseAnalytics firebaseAnalytics;

    public static void initialize(Activity activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public static void logEvent(final String event) {
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(event, bundle);
    }
}
