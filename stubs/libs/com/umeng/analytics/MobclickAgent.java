/* Stand-in for Umeng's MobclickAgent (in com.umeng.umsdk:common 9.4.4, replaced: its class files lack stack
   map frames, so a JVM rejects them with VerifyError). No statistics are sent; with UMConfigure logging on,
   they are logged. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    private static void log(String what) {
        if (UMConfigure.isDebugLog()) Log.d("MobclickAgent", what);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getName());
    }
}
