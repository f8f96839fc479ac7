/*
 * Loads an RSA public key from Base64 X.509 text and encrypts UTF-8 strings with it under PKCS#1
 * v1.5 padding, returning single-line Base64.
 */
package com.hikvision.baselib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding，结果 Base64），用于上送手机号。
 */
public class ResUtils {

    /** Base64 编码的 X.509 公钥 */
    public static PublicKey getPublicKey(String base64Key) throws Exception {
        return KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
    }

    public static String rsAencrypt(String data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The padding takes 11 bytes, so a 2048-bit key encrypts at most 245 bytes of UTF-8;
        // longer input makes doFinal throw.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
