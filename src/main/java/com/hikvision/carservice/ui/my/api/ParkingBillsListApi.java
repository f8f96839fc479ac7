/*
 * Request descriptor for a paged list of parking bills that can be invoiced; callers chain
 * setPageNo and setPageSize, then pass the object to the HTTP library, which reads getApi for the
 * request path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class ParkingBillsListApi implements IRequestApi {

    private String pageNo;
    private String pageSize;

    public String getPageNo() {
        return pageNo;
    }

    public ParkingBillsListApi setPageNo(String cityId) {
        this.pageNo = cityId;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public ParkingBillsListApi setPageSize(String cityId) {
        this.pageSize = cityId;
        return this;
    }

    @Override
    public String getApi() {
        return "invoice/v2/api/invoiceableParkingBills";
    }
}
