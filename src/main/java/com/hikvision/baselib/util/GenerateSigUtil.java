/*
 * Builds request-signing values and writes them, with the login tokens, into EasyHttp's global
 * headers. The headers hold the payload made at the last setCfHttpHeaner call, so it must be
 * called again to refresh the timestamp and nonce.
 */
package com.hikvision.baselib.util;

import com.hikvision.carservice.util.FunUtils;
import com.hjq.http.EasyConfig;

import java.security.SecureRandom;

/**
 * 请求签名：随机数，以及 CustomPayload 头（时间戳、随机串与二者加签名密钥的 sha256）。
 */
public class GenerateSigUtil {
    /** 与服务端约定的签名密钥 */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 6 位随机数 */
    public static int getRandomNumber() {
        // nextInt(900000) gives 0 to 899999, so the result is always a six-digit number from
        // 100000 to 999999.
        return 100000 + RANDOM.nextInt(900000);
    }

    /** "timestamp,nonce,sign"，sign = sha256(timestamp + nonce + 密钥) */
    public static String getCustomPayload() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = String.valueOf(getRandomNumber());
        // The hash input has no separators, so the receiver must join timestamp, nonce and key in
        // this exact order.
        return timestamp + "," + nonce + "," + StringUtils.enCode(timestamp + nonce + SIGN_KEY, "sha256");
    }

    /** 请求前刷新全局请求头：当前登录 token 与新的签名 */
    public static void setCfHttpHeaner() {
        EasyConfig.getInstance()
                .addHeader("X-Token", FunUtils.INSTANCE.getToken())
                .addHeader("Authorization", FunUtils.INSTANCE.getHIkToken())
                .addHeader("ClientType", "1")
                .addHeader("CustomPayload", getCustomPayload());
    }
}
