/*
 * Opens the system settings page for this app, where the user can grant permissions refused
 * earlier.
 */
package com.hikvision.carservice.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳到系统中本应用的权限设置（应用详情）页。
 */
public class PermissionPageManagement {

    public static void goToSetting(Activity activity) {
        // The package URI tells the settings app whose detail page to show.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
