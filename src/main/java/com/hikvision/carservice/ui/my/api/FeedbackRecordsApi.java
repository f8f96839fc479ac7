/*
 * Requests one page of feedback records from driver/v2/api/feedbackRecords, with both paging
 * values kept as strings.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class FeedbackRecordsApi implements IRequestApi {
    /**
     * Set through setPageNum but held, and sent, as pageNo, so callers must use the PageNum
     * accessors.
     */
    private String pageNo;
    private String pageSize;

    public String getPageSize() {
        return pageSize;
    }

    public FeedbackRecordsApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String getPageNum() {
        return pageNo;
    }

    public FeedbackRecordsApi setPageNum(String pageNum) {
        this.pageNo = pageNum;
        return this;
    }

    @Override
    public String getApi() {
        return "driver/v2/api/feedbackRecords";
    }

}
