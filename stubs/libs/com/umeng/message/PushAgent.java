/* Stand-in for Umeng's PushAgent (com.umeng.umsdk:push 6.0.1, replaced: its class files lack stack map frames,
   so a JVM rejects them with VerifyError; its network layer needs native Android libraries). It registers
   nothing: register() reports onFailure on the main thread. Like the push SDK's network layer, it makes the
   application context known as anet.channel.util.Utils.context. */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import anet.channel.util.Utils;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    private UmengNotificationClickHandler clickHandler;

    public void onAppStart() { }

    /**
     * The handler is only stored; nothing here calls it, as no notification arrives.
     */
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { clickHandler = handler; }

    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("-1", "push service is not available here"));
    }
}
