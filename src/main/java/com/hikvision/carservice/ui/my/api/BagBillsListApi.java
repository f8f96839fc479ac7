/*
 * Requests one page of invoiceable bag bills, with pageNo and pageSize kept as strings; each stays
 * null with no default if its setter is never called.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class BagBillsListApi implements IRequestApi {
    private String pageNo;
    private String pageSize;

    public String getPageNo() {
        return pageNo;
    }

    public BagBillsListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public BagBillsListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "invoice/v2/api/invoiceableBagBills";
    }
}
