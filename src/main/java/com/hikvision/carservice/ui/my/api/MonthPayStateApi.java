/*
 * Request to special/v2/api/bagOrderState that carries one orderNo string; setOrderNo returns
 * this, so it chains onto construction.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 查询月卡支付状态
 */
public final class MonthPayStateApi implements IRequestApi {

    private String orderNo;

    @Override
    public String getApi() {
        return "special/v2/api/bagOrderState";
    }

    public String getOrderNo() {
        return orderNo;
    }

    public MonthPayStateApi setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
