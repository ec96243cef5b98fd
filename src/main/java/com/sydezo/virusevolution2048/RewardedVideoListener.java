/*
 * Passes rewarded video ad events to MainActivity. A loaded ad is reported to the page, an earned
 * reward triggers undoMove, and a closed ad starts the next load. All other callbacks are left
 * empty.
 */
package com.sydezo.virusevolution2048;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideoListener implements RewardedVideoAdListener {
    private MainActivity activity;

    public RewardedVideoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(final int errorCode) {
        // The error code is only logged, so the page gets no message when loading fails.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("2048_Puzzle_Game", "Error loading add! Code: " + errorCode);
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.notifyAdLoaded();
            }
        });
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        activity.loadRewardedAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Undoing runs JavaScript and logs analytics, so it is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.undoMove();
            }
        });
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
