/*
 * Purchase request to hpc/bag/pay/zfb that shares its six string fields with MonthPayWalletApi and
 * MonthPayWeChatApi. Only the returned path differs, and every setter returns this, so the fields
 * can be filled in one chain.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购买月卡接口
 */
public final class MonthPayZFBApi implements IRequestApi {

    private String certCode;
    private String duration;
    /**
     * startTime and endTime are plain strings, so this class neither parses them nor checks that
     * the start comes before the end.
     */
    private String startTime;
    private String endTime;
    private String ruleId;
    /**
     * Kept as a string like its siblings; any numeric check on the amount happens outside this
     * class.
     */
    private String payAmount;

    @Override
    public String getApi() {
        return "hpc/bag/pay/zfb";
    }

    public String getCertCode() {
        return certCode;
    }

    public MonthPayZFBApi setCertCode(String certCode) {
        this.certCode = certCode;
        return this;
    }

    public String getDuration() {
        return duration;
    }

    public MonthPayZFBApi setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public MonthPayZFBApi setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public MonthPayZFBApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getRuleId() {
        return ruleId;
    }

    public MonthPayZFBApi setRuleId(String ruleId) {
        this.ruleId = ruleId;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public MonthPayZFBApi setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }
}
