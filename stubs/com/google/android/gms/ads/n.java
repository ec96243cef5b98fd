// Stand-in for Google Mobile Ads' entry point (an ad service, not rebuilt): no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

public class n {
    /** Initialises the ads with the app id; the stand-in has nothing to set up. */
    public static void b(Context context, String appId) {
    }

    /** The rewarded video ad. */
    public static com.google.android.gms.ads.b0.c_2 a(Context context) {
        return new com.google.android.gms.ads.b0.c_2(context);
    }
}
