/*
 * Request to charge/v2/api/parkOrders/msp/detail that carries uniqueId, parkId and an int
 * isUseCoupon.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取订单详情
 */
public final class OrderDetailApi implements IRequestApi {

    private String uniqueId;
    private String parkId;
    /**
     * An int that is 0 unless setIsUseCoupon is called; the class does not limit it to particular
     * values.
     */
    private int isUseCoupon;

    @Override
    public String getApi() {
        return "charge/v2/api/parkOrders/msp/detail";
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * seUniqueId is the setter for uniqueId and returns this, like setParkId and setIsUseCoupon.
     */
    public OrderDetailApi seUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public String getParkId() {
        return parkId;
    }

    public OrderDetailApi setParkId(String parkId) {
        this.parkId = parkId;
        return this;
    }

    public int getIsUseCoupon() {
        return isUseCoupon;
    }

    public OrderDetailApi setIsUseCoupon(int isUseCoupon) {
        this.isUseCoupon = isUseCoupon;
        return this;
    }
}
