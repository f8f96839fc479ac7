/*
 * Sends one feedbackId to ugc/feedback/changeState; the id is a string and stays null if the
 * setter is skipped.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class FeedbackChangeStateApi implements IRequestApi {
    private String feedbackId;

    public String getFeedbackId() {
        return feedbackId;
    }

    public FeedbackChangeStateApi setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/feedback/changeState";
    }
}
