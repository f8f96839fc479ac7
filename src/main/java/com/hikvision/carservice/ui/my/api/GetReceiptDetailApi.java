/*
 * Fetches one invoice's details from invoice/v2/api/invoiceDetail, identified by a groupId and an
 * invoiceId. Both are strings set through chained setters and null if unset.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetReceiptDetailApi implements IRequestApi {
    private String groupId;
    private String invoiceId;

    public String getGroupId() {
        return groupId;
    }

    public GetReceiptDetailApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public GetReceiptDetailApi setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
        return this;
    }

    @Override
    public String getApi() {
        return "invoice/v2/api/invoiceDetail";
    }
}
