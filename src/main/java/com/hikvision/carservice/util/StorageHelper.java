/*
 * Returns the app's private cache directory and its external files directory; the external one can
 * be null when shared storage is unavailable.
 */
package com.hikvision.carservice.util;

import android.content.Context;

import java.io.File;

/**
 * 应用私有存储目录。
 */
public class StorageHelper {

    public static File getInternalCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File getExternalFilesDir(Context context) {
        return context.getExternalFilesDir(null);
    }
}
