/*
 * Holds the six values for a WeChat Pay request: app id, partner id, prepay id, nonce, timestamp
 * and signature. The class has only getters, so its values must be filled in by whatever creates
 * it.
 */
package com.hikvision.baselib.bean;

/**
 * 微信支付预下单参数（调起 PayReq 用）。
 */
public class WxOrderBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonceStr;
    private String timeStamp;
    private String paySign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
