/* Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.umsdk:push 6.0.1, replaced: VerifyError
   on a JVM): what the app does when the user taps one of its push notifications; a custom action is handed
   to dealWithCustomAction. No notification arrives here, as the push agent registers nothing. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) { }
}
