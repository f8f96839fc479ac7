/*
 * Pages through coupon history at ugc/coupon/history by type, pageNum and pageSize. Unlike
 * GetCouponListApi, the page field here is named pageNum and the type field type. The two requests
 * therefore send differently named parameters for the same settings.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetInvalidateCouponListApi implements IRequestApi {
    private String pageNum;
    private String pageSize;
    private String type;

    public String getType() {
        return type;
    }

    public GetInvalidateCouponListApi setType(String type) {
        this.type = type;
        return this;
    }

    public String getPageNum() {
        return pageNum;
    }

    public GetInvalidateCouponListApi setPageNum(String pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public GetInvalidateCouponListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/coupon/history";
    }

}
