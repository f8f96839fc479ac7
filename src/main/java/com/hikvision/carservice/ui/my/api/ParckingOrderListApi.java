/*
 * Paged order list request to charge/v2/api/parkOrders/msp that carries plateNo, pageSize, pageNo
 * and requestType. Each setter returns this, so the four values chain.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获得订单列表信息
 */
public final class ParckingOrderListApi implements IRequestApi {

    private String plateNo;
    private int pageSize;
    /**
     * Written by setPageNum and read by getPageNum, so the accessor names differ from the field
     * name.
     */
    private int pageNo;
    private int requestType;

    @Override
    public String getApi() {
        return "charge/v2/api/parkOrders/msp";
    }

    public int getRequestType() {
        return requestType;
    }

    public ParckingOrderListApi setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * The argument num becomes pageSize. Nothing bounds it, so 0 or a negative value is stored as
     * given.
     */
    public ParckingOrderListApi setPageSize(int num) {
        this.pageSize = num;
        return this;
    }

    public int getPageNum() {
        return pageNo;
    }

    public ParckingOrderListApi setPageNum(int pageNum) {
        this.pageNo = pageNum;
        return this;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public ParckingOrderListApi setPlateNo(String plateNo) {
        this.plateNo = plateNo;
        return this;
    }
}
