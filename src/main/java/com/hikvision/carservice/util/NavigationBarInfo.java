/*
 * Reads the navigation bar height in pixels from the framework's own dimension resource.
 */
package com.hikvision.carservice.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * 系统导航栏高度（像素）。
 */
public class NavigationBarInfo {

    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so those devices report a height
        // of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
