/*
 * Lowercase hex digests through MessageDigest, with md5() and toMD5() built on enCode(), plus a KB
 * or MB size formatter.
 */
package com.hikvision.baselib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 摘要（md5 / sha256）与字节数显示。
 */
public class StringUtils {

    /** 按 algorithm（如 "sha256"、"md5"）求 str 的摘要，小写十六进制 */
    public static String enCode(String str, String algorithm) {
        try {
            // Only "sha256", in any case, is mapped to "SHA-256"; other names pass through as
            // given, and an unknown one becomes an IllegalArgumentException.
            byte[] digest = MessageDigest.getInstance(algorithm.equalsIgnoreCase("sha256") ? "SHA-256" : algorithm)
                    .digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking makes each byte 0 to 255, so byte -1 prints as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 32 位小写 md5 */
    public static String md5(String str) {
        return enCode(str, "MD5");
    }

    /** length 为 16 时取 32 位 md5 的中间 16 位，否则为 32 位 */
    public static String toMD5(String str, int length) {
        String md5 = md5(str);
        // substring(8, 24) takes characters 8 to 23, the middle 16 of 32.
        return length == 16 ? md5.substring(8, 24) : md5;
    }

    /** 字节数显示为 "x.xxKB" 或 "x.xxMB" */
    public static String bytes2kb(long bytes) {
        // At 1048576 bytes and above the size is shown in MB, below that in KB: 1536 gives
        // "1.50KB". Locale.US keeps a point as the decimal separator.
        return bytes >= 1024 * 1024
                ? String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f)
                : String.format(Locale.US, "%.2fKB", bytes / 1024f);
    }
}
