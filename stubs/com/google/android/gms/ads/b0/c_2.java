// Stand-in for Google Mobile Ads' rewarded video ad: no network, nothing drawn; show rewards and closes at once.
package com.google.android.gms.ads.b0;

import android.content.Context;

import com.google.android.gms.ads.e;

public class c_2 {
    private final Context context;
    private d listener;
    private boolean loaded;

    public c_2(Context context) {
        this.context = context;
    }

    public void G(d listener) {
        this.listener = listener;
    }

    /** Loads an ad of the given unit id. */
    public void C(String adUnitId, e request) {
        request.answer(context, () -> {
            loaded = true;
            if (listener != null) listener.O0();
        }, () -> {
            if (listener != null) listener.A0(2);
        });
    }

    public boolean B() {
        return loaded;
    }

    public void E() {
        if (loaded && listener != null) {
            loaded = false;
            listener.P0(new b_2());
            listener.G0();
        }
    }

    /** Resume. */
    public void D(Context context) {
    }

    /** Pause. */
    public void H(Context context) {
    }

    /** Destroy. */
    public void F(Context context) {
        listener = null;
    }
}
