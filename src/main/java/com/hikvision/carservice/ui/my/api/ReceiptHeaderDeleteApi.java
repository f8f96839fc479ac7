/*
 * Request descriptor that names a single receipt header by id for deletion; setId returns this so
 * it can be chained into the request call.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class ReceiptHeaderDeleteApi implements IRequestApi{
    private String id;

    public String getId() {
        return id;
    }

    public ReceiptHeaderDeleteApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "hpc/invoice/delete";
    }
}
