/*
 * Robolectric shadows stand in for the banner, interstitial and rewarded-video ad classes. Each
 * shadow keeps its listener, its loaded flag and its load count in static fields, which tests read
 * and set directly. The shadows never clear this state themselves, so reset must run before each
 * test, as JsBridgeTest's setUp does.
 */
package com.sydezo.virusevolution2048;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Proxy;

/**
 * Shadows that play the ad network in tests: no request leaves, an ad is loaded when a test says so, showing it
 * uses it up, and a test answers for the network through the listeners that the app hands on.
 */
public class AdNetwork {
    /**
     * Clears the flags and counters only; the stored listeners are left as they are.
     */
    static void reset() {
        Interstitial.loaded = Rewarded.loaded = false;
        Interstitial.loads = Rewarded.loads = 0;
    }

    @Implements(AdView.class)
    public static class Banner extends ShadowViewGroup {
        /**
         * Empty, so a banner never requests anything, and tests fire its AdListener by hand.
         */
        @Implementation
        protected void loadAd(AdRequest request) {
        }
    }

    @Implements(InterstitialAd.class)
    public static class Interstitial {
        /**
         * A test sets this to pretend an ad arrived; show clears it, so one loaded ad serves
         * exactly one show.
         */
        static boolean loaded;
        /**
         * Counts loadAd calls since the last reset, so tests can tell whether a new ad was
         * requested.
         */
        static int loads;
        static AdListener listener;

        @Implementation
        protected void setAdListener(AdListener adListener) {
            listener = adListener;
        }

        @Implementation
        protected void loadAd(AdRequest request) {
            loads++;
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            loaded = false;
        }
    }

    @Implements(MobileAds.class)
    public static class Rewarded {
        static boolean loaded;
        static int loads;
        static RewardedVideoAdListener listener;

        @Implementation
        protected static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
            // Every call builds a new proxy, but all proxies share the static loaded, loads and
            // listener fields, so tests see one state whichever instance the app holds.
            return (RewardedVideoAd) Proxy.newProxyInstance(RewardedVideoAd.class.getClassLoader(),
                    new Class<?>[] {RewardedVideoAd.class}, (proxy, method, args) -> {
                        // Dispatch is by method name alone; any method not named here does nothing
                        // and returns null.
                        switch (method.getName()) {
                            case "setRewardedVideoAdListener": listener = (RewardedVideoAdListener) args[0]; break;
                            case "loadAd": loads++; break;
                            case "isLoaded": return loaded;
                            case "show": loaded = false; break;
                        }
                        return null;
                    });
        }
    }
}
