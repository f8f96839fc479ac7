/*
 * Bulk payment request with the same single arrearsIds field as MoreOrderPayAliApi and
 * MoreOrderPayWxApi; only the hpc/parking/order/bulk/wallet path differs.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 批量缴费接口
 */
public final class MoreOrderPayWalletApi implements IRequestApi {

    private String arrearsIds;

    @Override
    public String getApi() {
        return "hpc/parking/order/bulk/wallet";
    }

    public String getArrearsIds() {
        return arrearsIds;
    }

    public MoreOrderPayWalletApi setArrearsIds(String arrearsIds) {
        this.arrearsIds = arrearsIds;
        return this;
    }
}
