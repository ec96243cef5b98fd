// Stand-in for Google Mobile Ads' banner: one plain solid box of a banner's height (50 dp), no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                (int) (50 * getResources().getDisplayMetrics().density));
    }

    public void b(e request) {
        request.answer(getContext(), () -> {
            if (listener != null) listener.k();
        }, () -> {
            if (listener != null) listener.g(2);
        });
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }
}
