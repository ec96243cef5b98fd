package com.sydezo.virusevolution2048;

import android.util.Log;

import com.google.android.gms.ads.b0.d;

public class RewardedVideoListener implements d {
    private MainActivity activity;

    public RewardedVideoListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void A0(final int errorCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("2048_Puzzle_Game", "Error loading add! Code: " + errorCode);
            }
        });
    }

    @Override
    public void O0() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.notifyAdLoaded();
            }
        });
    }

    @Override
    public void J0() {
    }

    @Override
    public void K0() {
    }

    @Override
    public void L() {
    }

    @Override
    public void G0() {
        // This requests the next rewarded ad directly, without posting to the UI thread.
        activity.loadRewardedAd();
    }

    @Override
    public void P0(com.google.android.gms.ads.b0.b_2 rewardItem) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.undoMove();
            }
        });
    }

    @Override
    public void N() {
    }
}
