/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: entry point of the request builders. Requests go out with
 * the served OkHttp on a background thread; callbacks are posted to the main looper and dropped once the LifecycleOwner is DESTROYED. */
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpMethod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EasyHttp {

    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EasyHttp");
        t.setDaemon(true);
        return t;
    });

    private EasyHttp() {}

    public static HttpRequest get(LifecycleOwner owner) {
        return new HttpRequest(owner, HttpMethod.GET);
    }

    public static HttpRequest post(LifecycleOwner owner) {
        return new HttpRequest(owner, HttpMethod.POST);
    }

    public static HttpRequest put(LifecycleOwner owner) {
        return new HttpRequest(owner, HttpMethod.PUT);
    }

    public static HttpRequest delete(LifecycleOwner owner) {
        return new HttpRequest(owner, HttpMethod.DELETE);
    }

    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    /** Runs r on the main thread unless owner is DESTROYED by then. */
    static void post(LifecycleOwner owner, Runnable r) {
        // A DESTROYED owner only drops the callback here, and the request itself keeps running.
        // EasyHttp cancels the request instead.
        HANDLER.post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) r.run();
        });
    }
}
