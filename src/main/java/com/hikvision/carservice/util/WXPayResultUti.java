/*
 * Holds one eagerly created instance that keeps the context given to init.
 */
package com.hikvision.carservice.util;

import android.content.Context;

/**
 * 微信支付结果工具，在 Application 中 init。
 */
public class WXPayResultUti {
    private static final WXPayResultUti instance = new WXPayResultUti();

    private Context mContext;

    public static WXPayResultUti getInstance() {
        return instance;
    }

    /**
     * Each call replaces the context stored before.
     */
    public void init(Context context) {
        mContext = context;
    }
}
