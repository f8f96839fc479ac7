/*
 * Request to hpc/bag/rule that carries one certCode string, set through setCertCode, which returns
 * this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取月卡套餐规则
 */
public final class MonthPackageApi implements IRequestApi {

    private String certCode;

    @Override
    public String getApi() {
        return "hpc/bag/rule";
    }

    public String getCertCode() {
        return certCode;
    }

    public MonthPackageApi setCertCode(String certCode) {
        this.certCode = certCode;
        return this;
    }
}
