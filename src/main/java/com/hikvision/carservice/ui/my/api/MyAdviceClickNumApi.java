/*
 * Request to citykit-app/app/ad/reportClick that carries one rulePositionId string.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 上报广告点击
 */
public final class MyAdviceClickNumApi implements IRequestApi {

    private String rulePositionId;

    @Override
    public String getApi() {
        return "citykit-app/app/ad/reportClick";
    }

    public String getId() {
        return rulePositionId;
    }

    /**
     * Stores its argument, named msgId, into rulePositionId; getId returns that same field.
     */
    public MyAdviceClickNumApi setId(String msgId) {
        this.rulePositionId = msgId;
        return this;
    }

}
