/*
 * Robolectric tests drive the JavaScript bridge that MainActivity registers on its WebView under
 * the name Android. They call its methods as page script would, then check the scripts sent back,
 * the intents started, the permissions requested and the analytics events logged. setUp resets the
 * ad shadows and the event list before it builds a fresh activity, because both keep static state.
 * The tests then act as the ad network by firing the listeners that the app handed to the shadows.
 */
package com.sydezo.virusevolution2048;

import static com.sydezo.virusevolution2048.MainActivityTest.sent;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.sydezo.virusevolution2048.AdNetwork.Interstitial;
import com.sydezo.virusevolution2048.AdNetwork.Rewarded;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * The app's package id, which is expected in every store link.
     */
    static final String ID = "com.sydezo.virusevolution2048";
    /**
     * Order matters, because assertArrayEquals compares the requested permissions position by
     * position.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    MainActivity activity;
    WebView webView;
    JsBridge bridge;

    @Before
    public void setUp() {
        AdNetwork.reset();
        LoggedEvents.names.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.mainWebView);
        // The bridge is taken from the WebView rather than built here, so tests use the very
        // instance the page would call.
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("Android");
    }

    /**
     * Joins every message logged under the tag with semicolons, so a contains check finds a
     * message anywhere in the log.
     */
    static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining(";"));
    }

    /**
     * Registers an activity in another package that resolves the intent, so the package manager
     * finds a handler for it; otherwise Robolectric reports none.
     */
    void handle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Target";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void undoByRewardedAd() {
        Rewarded.listener.onRewardedVideoAdLoaded();
        assertEquals("javascript:try{window.game.adLoaded()}catch(error){Android.onError(error.message);}", sent(webView));
        // A dummy evaluation in between means the next equal assertion proves that checkIfAdLoaded
        // sent adLoaded again, not that the old script was left over.
        webView.evaluateJavascript("before", null);
        Rewarded.loaded = true;
        bridge.checkIfAdLoaded();
        assertEquals("javascript:try{window.game.adLoaded()}catch(error){Android.onError(error.message);}", sent(webView));

        bridge.showAd();
        // The reward arrives before the close, as it does on the network, and the pair ends with
        // externalUndo sent to the page.
        Rewarded.listener.onRewarded(null);
        Rewarded.listener.onRewardedVideoAdClosed();
        assertEquals("javascript:try{window.game.externalUndo()}catch(error){Android.onError(error.message);}", sent(webView));
        assertEquals(List.of("ShowRewardedVideo", "UndoMoveCalled"), LoggedEvents.names);
        assertEquals(3, Rewarded.loads);
        // The next ad fails to load, and the one shown is used up: nothing is sent for the check.
        Rewarded.listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        // ERROR_CODE_NETWORK_ERROR is 2, and the app writes that code into the logged message.
        assertTrue(logs("2048_Puzzle_Game").contains("Error loading add! Code: 2"));
        bridge.checkIfAdLoaded();
        assertEquals("javascript:try{window.game.externalUndo()}catch(error){Android.onError(error.message);}", sent(webView));
    }

    @Test
    public void shareAsksForStorageThenShares() {
        bridge.share("2048", "score");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result below must be delivered with this same code to reach the share path.
        assertEquals(8889, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Something was started, but it was not the share chooser, so nothing has been shared yet.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // One denial out of two is enough to refuse: a toast is shown and no chooser starts.
        activity.onRequestPermissionsResult(8889, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.allow_permissions), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permissions are granted on the application so that checks inside the share path
        // pass, and handle gives the send intent a target.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        handle(new Intent(Intent.ACTION_SEND).setType("image/png"));
        activity.onRequestPermissionsResult(8889, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        String link = "2048 Puzzle Game: https://play.google.com/store/apps/details?id=" + ID;
        // The text is "My result: " plus the score, then CRLF, then the store link.
        assertEquals("My result: 2048\r\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        // The image is passed as a content URI, not as a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals(List.of("Share: score"), LoggedEvents.names);

        // With a null score the text is just the link, with no result line before it.
        bridge.share(null, "score");
        Intent again = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, again.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void gameEndedShowsInterstitialWhenLoaded() {
        bridge.gameEnded();
        // No ad is loaded yet, so nothing is shown and nothing is logged.
        assertEquals(List.of(), LoggedEvents.names);
        Interstitial.loaded = true;
        bridge.gameEnded();
        assertEquals(List.of("ShowFullScreenAd"), LoggedEvents.names);
        // The show cleared loaded, so this third call shows nothing and logs nothing.
        bridge.gameEnded();
        assertEquals(List.of("ShowFullScreenAd"), LoggedEvents.names);
        Interstitial.listener.onAdClosed();
        // The close leads to a load, and this count includes every loadAd call since reset.
        assertEquals(2, Interstitial.loads);
    }

    @Test
    public void openMarketFallsBackToTheStorePage() {
        bridge.openMarket();
        assertEquals("market://details?id=" + ID, shadowOf(activity).getNextStartedActivity().getDataString());
        // From here on, startActivity throws for intents that nothing resolves. Only the web page
        // has a handler, so the market link fails and the bridge falls back to the page.
        shadowOf(activity.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=" + ID;
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        bridge.openMarket();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void onErrorLogsTheMessageWithoutThrowing() {
        // The bridge only logs the message, so a script error on the page cannot crash the app.
        bridge.onError("setBattlePosition is not defined");
        assertTrue(logs("2048_Puzzle_Game").contains("setBattlePosition is not defined"));
    }
}
