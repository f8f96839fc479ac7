package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 月卡预览退款接口
 */
public final class MonthPreviewCancelApi implements IRequestApi {

    /**
     * The path ends with the cert id segment, which is filled from certCode when the path string is
     * returned.
     */
    private String certCode;

    @Override
    public String getApi() {
        return "special/v2/api/previewBagCancel/" + certCode;
    }

    public String getCertCode() {
        return certCode;
    }

    public MonthPreviewCancelApi setCertCode(String certCode) {
        this.certCode = certCode;
        return this;
    }

}
