/*
 * Request to special/v2/api/bagCancel that carries a cert code, a cancel time string and an int
 * refund amount, each set through a chaining setter.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 月卡退订
 */
public final class MonthCancelApi implements IRequestApi {

    private String certCode;
    /**
     * Kept as a string; this class does no parsing or formatting of the time.
     */
    private String cancelTime;
    /**
     * An int, so it holds a whole number and reads 0 if it is never set.
     */
    private int refundMoney;

    @Override
    public String getApi() {
        return "special/v2/api/bagCancel";
    }

    public String getCertCode() {
        return certCode;
    }

    public MonthCancelApi setCertCode(String certCode) {
        this.certCode = certCode;
        return this;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public MonthCancelApi setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
        return this;
    }

    public int getRefundMoney() {
        return refundMoney;
    }

    public MonthCancelApi setRefundMoney(int refundMoney) {
        this.refundMoney = refundMoney;
        return this;
    }

}
