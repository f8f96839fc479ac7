/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: the global set-up (OkHttp client, default server, handler, retries, headers). */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    final OkHttpClient mClient;
    IRequestServer mServer;
    IRequestHandler mHandler;
    boolean mLogEnabled;
    int mRetryCount;
    long mRetryTime;
    /** Read on the thread that starts a request; a name added again replaces its value. */
    final Map<String, String> mHeaders = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /** The configuration made active by into(). */
    public static EasyConfig getInstance() {
        // This gives null until into() has run. EasyHttp's own getInstance() throws an
        // IllegalStateException instead.
        return sConfig;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    /** How many times a request is sent again after a network error. */
    public EasyConfig setRetryCount(int count) {
        mRetryCount = count;
        return this;
    }

    /** Milliseconds to wait before each retry. */
    public EasyConfig setRetryTime(long millis) {
        mRetryTime = millis;
        return this;
    }

    /** Header sent with every later request; a null value is not sent. */
    public EasyConfig addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public void into() {
        sConfig = this;
    }
}
