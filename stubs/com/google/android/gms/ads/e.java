// Stand-in for Google Mobile Ads' ad request and its builder a_2.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class e {
    /**
     * Answers a load on the main looper, as every ad kind of the stand-in does: failed (error code
     * 2, a network error) when the device has no connected network, else loaded.
     */
    public void answer(Context context, Runnable loaded, Runnable failed) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(network != null && network.isConnected() ? loaded : failed);
    }

    public static class a_2 {
        public e d() {
            return new e();
        }
    }
}
