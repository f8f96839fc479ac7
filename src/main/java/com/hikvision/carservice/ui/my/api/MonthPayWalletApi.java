/*
 * Purchase request to hpc/bag/pay/wallet that carries six string fields: certCode, duration,
 * startTime, endTime, ruleId and payAmount. Its fields match MonthPayWeChatApi and MonthPayZFBApi
 * and only the path differs, so choosing the class chooses the payment route. Each setter returns
 * this, so the six values can be set in one chain.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购买月卡接口
 */
public final class MonthPayWalletApi implements IRequestApi {

    private String certCode;
    private String duration;
    private String startTime;
    private String endTime;
    private String ruleId;
    /**
     * Held as a string like the other five fields, so this class does no numeric conversion or
     * rounding of the amount.
     */
    private String payAmount;

    @Override
    public String getApi() {
        return "hpc/bag/pay/wallet";
    }

    public String getCertCode() {
        return certCode;
    }

    public MonthPayWalletApi setCertCode(String certCode) {
        this.certCode = certCode;
        return this;
    }

    public String getDuration() {
        return duration;
    }

    public MonthPayWalletApi setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public MonthPayWalletApi setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public MonthPayWalletApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getRuleId() {
        return ruleId;
    }

    public MonthPayWalletApi setRuleId(String ruleId) {
        this.ruleId = ruleId;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public MonthPayWalletApi setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }
}
