/*
 * Converts dp and sp to pixels using the display density, and reports the display height in
 * pixels.
 */
package com.hikvision.carservice.util;

import android.app.Activity;
import android.content.Context;

/**
 * dp/sp 与像素换算。
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5f before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, so the result follows the user's font-size setting as well as the
        // screen density.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** 窗口高度（像素） */
    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
