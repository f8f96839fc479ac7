/*
 * Singleton owning the Retrofit service for the platform base URL. init builds it from
 * NetworkManager's shared client and adds an interceptor that reads the login token on every
 * request, so a token changed after init is still sent. getApiService returns null until init
 * runs.
 */
package com.hikvision.carservice.http;

import android.text.TextUtils;

import com.hikvision.carservice.constants.HttpConstants;
import com.hikvision.carservice.http.server.HikAPIService;
import com.hikvision.carservice.util.FunUtils;

import okhttp3.Request;

/**
 * 文件描述：v2平台服务（HttpConstants.HIK_BASE_URL）的Retrofit客户端，每次请求带上当前登录的Authorization
 */
public class HIKNetworkManager {

    private static final HIKNetworkManager INSTANCE = new HIKNetworkManager();
    private static HikAPIService apiService;

    public static HIKNetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(String versionName) {
        apiService = NetworkManager.retrofit(HttpConstants.HIK_BASE_URL, NetworkManager.client(versionName)
                .addInterceptor(chain -> {
                    String token = FunUtils.INSTANCE.getHIkToken();
                    Request request = chain.request();
                    // With an empty token, the request goes out without an Authorization header.
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("Authorization", token).build();
                    }
                    return chain.proceed(request);
                })
                .build()).create(HikAPIService.class);
    }

    public static HikAPIService getApiService() {
        return apiService;
    }
}
