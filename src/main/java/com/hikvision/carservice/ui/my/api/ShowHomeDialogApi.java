/*
 * Request descriptor asking for the pop-up advertisement of one city; setCity stores the given
 * value and returns this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class ShowHomeDialogApi implements IRequestApi{
    private String city;

    public String getCity() {
        return city;
    }

    public ShowHomeDialogApi setCity(String id) {
        this.city = id;
        return this;
    }

    @Override
    public String getApi() {
        return "asc/adpopup/getAdPopup";
    }
}
