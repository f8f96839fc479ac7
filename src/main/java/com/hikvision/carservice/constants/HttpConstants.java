package com.hikvision.carservice.constants;

import com.hikvision.carservice.BuildConfig;

/**
 * Server addresses and fixed values shared by the network code. The system property "backend.url",
 * when set, replaces both base URLs, so that runs and tests can talk to a local backend stand-in.
 */
public class HttpConstants {

    private static final String BACKEND_URL = System.getProperty("backend.url");

    //平台服务地址（driver、charge、special等v2接口）
    public static final String HIK_BASE_URL = BACKEND_URL == null ? BuildConfig.HIK_SERVER_URL
            : BACKEND_URL.endsWith("/") ? BACKEND_URL : BACKEND_URL + "/";

    //原有业务服务地址
    public static final String BASE_URL = BACKEND_URL == null ? BuildConfig.SERVER_URL : HIK_BASE_URL;

    //应用版本查询地址
    public static final String UPDATE_URL = (BACKEND_URL == null ? "https://www.me-app.net/" : HIK_BASE_URL) + "api/1.0/exportApp";

    //隐私政策，启动时由服务端返回的地址替换
    public static String H5_URL_PROT = HIK_BASE_URL + "h5/privacy.html";

    //服务条款，启动时由服务端返回的地址替换
    public static String H5_URL_SERVICE = HIK_BASE_URL + "h5/service.html";

    //注销协议，由服务端返回
    public static String H5_URL_ACCOUNT_CANCEL;

    //开票说明，后接城市名
    public static final String H5_URL_RECEIPT_DESCRIPTION = HIK_BASE_URL + "h5/receiptDescription.html?city=";

    //默认客服电话
    public static final String phoneName = "400-000-0000";

    //手机号加密用的RSA公钥（X.509，base64）
    public static final String HIK_PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkMxD9QHN06sZ/TQKKA2NBPAwads+oOx2TzJB9bN3HerNKxSEXKckZVs+bozJ7UmVZEypb3GZF9UBavbAn1XYjfnGWVAy/bT0tCuDEJAyHySzB6EeGfRFAK1RMxvQOzVGIpHKdQ9U0ABfvwp+NgGQeKJX+dkIx8EjzQwZsYxHQHKJuWCCbXID6nUnKWs4Su88Ez6ypttKG76CS4OSnL61NMu0gBD+VtyrjGOU7IlUSR7j3y7hmPae/ghmi0t7iMBqduPnBz1uDIndaKO6Y7F//aH5B63aOggsOrTMsc56lsmge81RcvVgNzP96FgCAWjqmSi2jc4wNei1edlMNBUNRQIDAQAB";
}
