/*
 * Requests a page of the user's coupons from coupon/v2/api/userCoupons, with a type, a page number
 * and a page size, all held as strings.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetCouponListApi implements IRequestApi {
    /**
     * Exposed as getType and setType but stored, and sent, as requestType.
     */
    private String requestType;
    private String pageNo;
    private String pageSize;

    public String getType() {
        return requestType;
    }

    public GetCouponListApi setType(String type) {
        this.requestType = type;
        return this;
    }

    public String getPageNo() {
        return pageNo;
    }

    public GetCouponListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public GetCouponListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "coupon/v2/api/userCoupons";
    }
}
