// Stand-in for Google Mobile Ads' ad listener: f() closed, g(int) failed to load, k() loaded.
package com.google.android.gms.ads;

public abstract class c_2 {
    public void f() {
    }

    public void g(int errorCode) {
    }

    public void k() {
    }
}
