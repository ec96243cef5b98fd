// Stand-in for Google Mobile Ads' rewarded video ad listener.
package com.google.android.gms.ads.b0;

public interface d {
    /** Failed to load, with the error code. */
    void A0(int errorCode);

    /** Loaded. */
    void O0();

    void J0();

    void K0();

    void L();

    /** Closed. */
    void G0();

    /** Rewarded. */
    void P0(b_2 rewardItem);

    void N();
}
