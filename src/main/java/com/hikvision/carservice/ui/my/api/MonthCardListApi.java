/*
 * Paged list request to special/v2/api/bagRecords; pageNo selects the page and pageSize sets its
 * length.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取月卡列表
 */
public final class MonthCardListApi implements IRequestApi {

    /**
     * Both paging ints default to 0 when their setters are not called, and nothing here bounds
     * them.
     */
    private int pageNo;
    private int pageSize;

    @Override
    public String getApi() {
        return "special/v2/api/bagRecords";
    }

    public int getPageNo() {
        return pageNo;
    }

    public MonthCardListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public MonthCardListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
