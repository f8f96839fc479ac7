/*
 * Requests one page of invoice records from invoice/v2/api/invoiceRecords. pageNo and pageSize are
 * strings, so the caller converts page numbers to text, and each stays null when not set.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetReceiptRecordsApi implements IRequestApi {
    private String pageNo;
    private String pageSize;

    public String getPageNo() {
        return pageNo;
    }

    public GetReceiptRecordsApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public String getPageSize() {
        return pageSize;
    }

    public GetReceiptRecordsApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "invoice/v2/api/invoiceRecords";
    }
}
