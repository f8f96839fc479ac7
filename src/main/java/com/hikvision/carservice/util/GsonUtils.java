/*
 * Parses JSON into a given class through one shared Gson instance, which Gson allows reusing
 * across threads.
 */
package com.hikvision.carservice.util;

import com.google.gson.Gson;

/**
 * JSON 解析。
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
