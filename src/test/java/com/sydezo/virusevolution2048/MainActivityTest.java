/*
 * Robolectric tests of MainActivity's start-up, banner handling, back-press exit and recreation.
 * They check the URL loaded into the WebView, the visibility of views and the JavaScript sent to
 * the page. The sent helper is shared with JsBridgeTest.
 */
package com.sydezo.virusevolution2048;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String START = "file:///android_asset/game/index.html?lang=fi";

    /**
     * Idles the main looper first, so scripts posted to the page run before the last one is read.
     */
    static String sent(WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void launches() throws Exception {
        // The three-letter locale fil ends up as lang=fi in START, so start-up cuts the language
        // code to two letters.
        Locale.setDefault(new Locale("fil"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.mainWebView);
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(shadowOf(webView).getJavascriptInterface("Android") instanceof JsBridge);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a wide-screen qualifier the banner stays gone even after the looper idles.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // Throws if the game page is missing from the assets.
        activity.getAssets().open("game/index.html").close();
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void bannerOnWideScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.mainWebView);
        AdView banner = activity.findViewById(R.id.adView);
        // The network puts the ad's view, 50 px high, into the banner's frame.
        ((ViewGroup) banner.getChildAt(0)).addView(new View(activity), ViewGroup.LayoutParams.MATCH_PARENT, 50);
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The wait lets the layout that follows showing the banner run, so its height is known
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(50, banner.getHeight());
        // The first argument is the banner's height in px, and the second is the WebView's height.
        assertEquals("javascript:try{setBattlePosition('50','" + webView.getHeight() + "')}catch(error){Android.onError(error.message);}",
                sent(webView));
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void bannerGoneWhenNoAdLoads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.mainWebView);
        AdView banner = activity.findViewById(R.id.adView);
        // A failed load hides the banner and sends a banner height of 0 to the page.
        banner.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        String script = sent(webView);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("javascript:try{setBattlePosition('0','" + webView.getHeight() + "')}catch(error){Android.onError(error.message);}",
                script);
    }

    @Test
    public void secondBackPressExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only warns, and the second press finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsTheGame() {
        Locale.setDefault(new Locale("fil"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Putting START into the history gives the WebView state to save, so recreate restores
        // that URL instead of building a new one.
        shadowOf((WebView) controller.get().findViewById(R.id.mainWebView)).pushEntryToHistory(START);
        // A fresh start would load lang=en now.
        Locale.setDefault(Locale.ENGLISH);
        WebView webView = controller.recreate().get().findViewById(R.id.mainWebView);
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
    }
}
