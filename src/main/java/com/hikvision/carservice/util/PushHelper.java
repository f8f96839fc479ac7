/*
 * Starts the push SDK in two steps. First preInit runs with the app key and channel. Then init
 * runs with the message secret, installs a notification click handler and registers the device. A
 * click on a notification with a custom action hands the message to redirectClickPage.
 * Registration only logs the device token or the error code.
 */
package com.hikvision.carservice.util;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.hikvision.carservice.ui.ext.RedirePageKt;

/**
 * 友盟推送：同意隐私协议后先 preInit，再（可在子线程）init 并注册推送。
 */
public class PushHelper {
    private static final String APP_KEY = "YOUR_UMENG_APPKEY";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String CHANNEL = "Umeng";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        // A tapped notification goes to the screen its message names, through the same router as banners.
        PushAgent.getInstance(context).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Only the message carries data into the router here; the other two arguments are
                // passed as empty strings.
                RedirePageKt.redirectClickPage(context, "", msg, "");
            }
        });
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The device token is only logged; this class neither stores nor sends it.
                Log.i("PushHelper", "register success, deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("PushHelper", "register failed: " + errCode + " " + errDesc);
            }
        });
    }
}
