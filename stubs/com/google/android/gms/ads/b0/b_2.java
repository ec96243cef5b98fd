// Stand-in for Google Mobile Ads' reward item.
package com.google.android.gms.ads.b0;

public class b_2 {
}
