/*
 * Keeps the context from init in a static field and uses it to create the app's file root. Calling
 * cretFile before init throws because mContext is still null.
 */
package com.hikvision.carservice.util;

import android.content.Context;

import java.io.File;

/**
 * 应用文件目录，在 Application 中 init 后 cretFile 建好目录。
 */
public class FileUtil {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /** 建立应用文件根目录（外部私有目录，不可用时用内部目录） */
    public static void cretFile() {
        // getExternalFilesDir returns null when external storage is unavailable, which selects the
        // internal files directory instead.
        File root = mContext.getExternalFilesDir(null);
        (root != null ? root : mContext.getFilesDir()).mkdirs();
    }
}
