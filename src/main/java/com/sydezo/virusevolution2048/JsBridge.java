/*
 * Exposes game actions to the page's JavaScript. MainActivity registers an instance under the name
 * Android, and each annotated method can then be called from script. Ad and share requests are
 * passed to the activity on the UI thread. openMarket launches the store directly, and onError
 * only logs.
 */
package com.sydezo.virusevolution2048;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JsBridge {
    private final MainActivity activity;

    public JsBridge(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Bridge methods run on a WebView background thread, so each ad or share call is posted with
     * runOnUiThread before it reaches the activity.
     */
    @JavascriptInterface
    public void showAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showRewardedAd();
            }
        });
    }

    @JavascriptInterface
    public void share(final String result, final String label) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.shareResult(result, label);
            }
        });
    }

    @JavascriptInterface
    public void checkIfAdLoaded() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.checkRewardedAdLoaded();
            }
        });
    }

    @JavascriptInterface
    public void gameEnded() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showInterstitialAd();
            }
        });
    }

    /**
     * Tries the market: scheme first. When no installed app handles it, the catch opens the same
     * package page on the Play Store website instead.
     */
    @JavascriptInterface
    public void openMarket() {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anf) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @JavascriptInterface
    public void onError(final String error) {
        // The JavaScript error message is logged: an Error thrown on the bridge thread would crash the app.
        Log.e("2048_Puzzle_Game", "JavaScript error: " + error);
    }
}
