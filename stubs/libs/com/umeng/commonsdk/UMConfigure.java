/* Stand-in for Umeng common's UMConfigure (com.umeng.umsdk:common 9.4.4, replaced: its class files are version
   51 without stack map frames, so any JVM rejects them with VerifyError). Nothing is collected or sent; with
   logging on, the calls are logged. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (logEnabled) Log.d("UMConfigure", "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) Log.d("UMConfigure", "init " + appKey + " " + channel + " " + deviceType);
    }
}
