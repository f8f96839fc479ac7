/*
 * Bulk payment request to hpc/parking/order/bulk/zfb that carries the arrears ids as one string.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 批量缴费接口
 */
public final class MoreOrderPayAliApi implements IRequestApi {

    /**
     * A single string rather than a list; this class does no splitting or joining of ids.
     */
    private String arrearsIds;

    @Override
    public String getApi() {
        return "hpc/parking/order/bulk/zfb";
    }

    public String getArrearsIds() {
        return arrearsIds;
    }

    public MoreOrderPayAliApi setArrearsIds(String arrearsIds) {
        this.arrearsIds = arrearsIds;
        return this;
    }
}
