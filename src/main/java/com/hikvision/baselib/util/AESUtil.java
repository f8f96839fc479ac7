/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding under a fixed key, and returns
 * the ciphertext as single-line Base64.
 */
package com.hikvision.baselib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，结果 Base64），用于上送密码。
 */
public class AESUtil {
    /** 与服务端约定的 16 字节密钥 */
    private static final String KEY = "YOUR_AES_KEY_16B";

    public static String aesEncrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
