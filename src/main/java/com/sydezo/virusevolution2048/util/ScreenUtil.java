/*
 * Converts the current display's width from pixels to dp, so callers can pick layouts by screen
 * width.
 */
package com.sydezo.virusevolution2048.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {
    /**
     * The screen's width in dp: the display's width in pixels over its density.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The cast truncates: 1080 px at density 2.75 gives 392.7, which is returned as 392.
        return (int) (metrics.widthPixels / metrics.density);
    }
}
