/*
 * Bulk payment request to hpc/parking/order/bulk/wx that carries one arrearsIds string, set
 * through a chaining setter.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 批量缴费接口
 */
public final class MoreOrderPayWxApi implements IRequestApi {

    private String arrearsIds;

    @Override
    public String getApi() {
        return "hpc/parking/order/bulk/wx";
    }

    public String getArrearsIds() {
        return arrearsIds;
    }

    public MoreOrderPayWxApi setArrearsIds(String arrearsIds) {
        this.arrearsIds = arrearsIds;
        return this;
    }
}
