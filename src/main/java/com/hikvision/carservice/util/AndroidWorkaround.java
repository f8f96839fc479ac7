/*
 * Reports whether the device shows a navigation bar, and how big the gap is between the real
 * screen size and the size the app can use.
 */
package com.hikvision.carservice.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * 虚拟导航栏：是否存在与尺寸（弹窗据此上移）。
 */
public class AndroidWorkaround {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        // The lookup returns 0 when the system has no such bool resource, and that is read as no
        // navigation bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** 屏幕真实尺寸减去应用可用尺寸；导航栏在底部时 y 为其高度 */
    public static Point getNavigationBarSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point appSize = new Point();
        Point realSize = new Point();
        display.getSize(appSize);
        display.getRealSize(realSize);
        // For example, a real size of 1080x2340 and an app size of 1080x2210 give (0, 130).
        return new Point(realSize.x - appSize.x, realSize.y - appSize.y);
    }
}
