/*
 * Singleton owning the Retrofit service for the business base URL. It also holds the
 * package-private client and retrofit builders that HIKNetworkManager reuses, so both services
 * share timeouts, common headers, Gson parsing and RxJava call adapters. getApiService returns
 * null until init runs.
 */
package com.hikvision.carservice.http;

import android.os.Build;

import com.hikvision.carservice.constants.HttpConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 文件描述：原有业务服务（HttpConstants.BASE_URL）的Retrofit客户端，token由各接口自行传入
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();
    private static APIService apiService;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(String versionName) {
        apiService = retrofit(HttpConstants.BASE_URL, client(versionName).build()).create(APIService.class);
    }

    public static APIService getApiService() {
        return apiService;
    }

    //与EasyHttp相同的超时和公共请求头
    static OkHttpClient.Builder client(String versionName) {
        // Example: versionName "2.1.0" on a device whose model is "Pixel 5" sends hik-version
        // "android-2.1.0-Pixel 5".
        final String version = "android-" + versionName + "-" + Build.MODEL;
        return new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("ClientType", "1")
                        .header("hik-version", version)
                        .build()));
    }

    static Retrofit retrofit(String baseUrl, OkHttpClient client) {
        // Retrofit requires baseUrl to end in "/". The RxJava2 adapter lets service methods return
        // Observables, which the presenters compose.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
