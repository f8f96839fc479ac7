/*
 * Request to driver/v2/api/changeBalanceDeductionState that carries a plateId string and an int
 * balanceDeductionState, each set through a setter that returns this.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 开通自动扣款车牌
 */
public final class OpenCarPayApi implements IRequestApi {
    private String plateId;
    /**
     * An int state sent as given; this class defines no allowed values and defaults it to 0.
     */
    private int balanceDeductionState;

    public OpenCarPayApi() {
    }

    @Override
    public String getApi() {
        return "driver/v2/api/changeBalanceDeductionState";
    }

    public String getPlateId() {
        return this.plateId;
    }

    public OpenCarPayApi setPlateId(String plateId) {
        this.plateId = plateId;
        return this;
    }

    public int getBalanceDeductionState() {
        return this.balanceDeductionState;
    }

    public OpenCarPayApi setBalanceDeductionState(int balanceDeductionState) {
        this.balanceDeductionState = balanceDeductionState;
        return this;
    }
}
