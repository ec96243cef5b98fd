// Stand-in for Google Mobile Ads' interstitial ad: no network, nothing drawn; show closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class k {
    private final Context context;
    private c_2 listener;
    private boolean loaded;

    public k(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void f(String adUnitId) {
    }

    public void d(c_2 listener) {
        this.listener = listener;
    }

    public void c(e request) {
        request.answer(context, () -> {
            loaded = true;
            if (listener != null) listener.k();
        }, () -> {
            if (listener != null) listener.g(2);
        });
    }

    public boolean b() {
        return loaded;
    }

    public void i() {
        if (loaded) {
            loaded = false;
            if (listener != null) listener.f();
        }
    }
}
