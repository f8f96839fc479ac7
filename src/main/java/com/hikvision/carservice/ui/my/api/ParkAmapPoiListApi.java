/*
 * Holds four string query values (keywords, offset, page and city), each set through a setter that
 * returns this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

/**
 * 车场列表
 */
public final class ParkAmapPoiListApi implements IRequestApi {

    private String keywords;
    /**
     * offset and page are strings, so the caller must convert any numeric paging values before
     * setting them.
     */
    private String offset;
    private String page;
    /**
     * Stored as given and null until setCity runs; no default city is supplied here.
     */
    private String city;

    @Override
    public String getApi() {
        return "";
    }

    public String getKeywords() {
        return keywords;
    }

    public ParkAmapPoiListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public String getOffset() {
        return offset;
    }

    public ParkAmapPoiListApi setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    public String getPage() {
        return page;
    }

    public ParkAmapPoiListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public String getCity() {
        return city;
    }

    public ParkAmapPoiListApi setCity(String city) {
        this.city = city;
        return this;
    }
}
