/*
 * Request to the asc/pointStore/exchange path that carries client, type and goodsRuleId. Each
 * setter returns this, so the three values can be set in one chain before the request is sent.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 兑换专属优惠券
 */
public final class IntegralExchangeApi implements IRequestApi {

    private String client;
    private  String type;
    /**
     * A primitive int, so an unset rule id is 0 rather than null.
     */
    private int goodsRuleId;

    @Override
    public String getApi() {
        return "asc/pointStore/exchange";
    }

    public String getClient() {
        return client;
    }

    public IntegralExchangeApi setClient(String client) {
        this.client = client;
        return this;
    }

    public String getType() {
        return type;
    }

    public IntegralExchangeApi setType(String type) {
        this.type = type;
        return this;
    }

    public int getGoodsRuleId() {
        return goodsRuleId;
    }

    public IntegralExchangeApi setGoodsRuleId(int goodsRuleId) {
        this.goodsRuleId = goodsRuleId;
        return this;
    }
}
