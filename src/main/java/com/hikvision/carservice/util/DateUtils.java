/*
 * Stateless date helpers built on SimpleDateFormat with the default locale, creating a new
 * formatter on every call. The two helpers that parse fall back to a default value instead of
 * throwing on bad or null input.
 */
package com.hikvision.carservice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析。
 */
public class DateUtils {

    /** 毫秒时间戳按 pattern 格式化 */
    public static String getTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 日期字符串从 fromPattern 转为 toPattern，无法解析时原样返回 */
    public static String formatDateStr(String date, String fromPattern, String toPattern) {
        try {
            return getTime(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date).getTime(), toPattern);
        } catch (ParseException | NullPointerException e) {
            // For example, "abc" with fromPattern "yyyy-MM-dd" comes back as "abc", and a null
            // date comes back as null.
            return date;
        }
    }

    /** 日期字符串按 pattern 解析为毫秒时间戳，无法解析时为 0 */
    public static long getTimeStamp(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // Bad or null input gives 0, which callers cannot tell apart from the epoch itself.
            return 0;
        }
    }
}
