/*
 * Fieldless request for hpc/invoice/list, the list counterpart of the insert path used by
 * AddReceiptHeaderApi.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class GetReceiptHeaderListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "hpc/invoice/list";
    }
}
