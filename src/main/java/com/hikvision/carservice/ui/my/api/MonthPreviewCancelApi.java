package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 月卡预览退款接口
 */
public final class MonthPreviewCancelApi implements IRequestApi {

    /**
     * The path holds a {certId} placeholder while the only field is certCode; the path string is
     * returned as written.
     */
    private String certCode;

    @Override
    public String getApi() {
        return "special/v2/api/previewBagCancel/{certId}";
    }

    public String getCertCode() {
        return certCode;
    }

    public MonthPreviewCancelApi setCertCode(String certCode) {
        this.certCode = certCode;
        return this;
    }

}
