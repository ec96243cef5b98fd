/*
 * Tests assert on event names and their order; parameters are dropped. The static list must be
 * cleared before each test.
 */
package com.sydezo.virusevolution2048;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** A shadow that keeps the names of the analytics events that the app logs, in order, in place of sending them. */
@Implements(FirebaseAnalytics.class)
public class LoggedEvents {
    static final List<String> names = new ArrayList<>();

    @Implementation
    protected void logEvent(String name, Bundle params) {
        // Appends, so repeated events show up as duplicates in the order they were logged.
        names.add(name);
    }
}
