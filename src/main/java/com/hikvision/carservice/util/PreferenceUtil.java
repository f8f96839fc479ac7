/*
 * Gives static access to one private SharedPreferences file named carservice. init must run before
 * any other call, or sp is still null and every call throws.
 */
package com.hikvision.carservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences），在 Application 中 init 后使用。
 */
public class PreferenceUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("carservice", Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background, so a read right after it comes from the
        // in-memory copy.
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        String value = sp.getString(key, defValue);
        // A stored null is turned into defValue, so getString(key) on an absent or null entry
        // returns the empty string.
        return value == null ? defValue : value;
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
