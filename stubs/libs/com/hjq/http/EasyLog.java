/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: logcat output, on only when EasyConfig.setLogEnabled(true). */
package com.hjq.http;

import android.util.Log;

public final class EasyLog {

    private EasyLog() {}

    public static void json(String json) {
        EasyConfig config = EasyConfig.getInstance();
        if (config != null && config.mLogEnabled) Log.d("EasyHttp", String.valueOf(json));
    }
}
