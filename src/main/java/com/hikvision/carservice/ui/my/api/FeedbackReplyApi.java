/*
 * Carries the feedbackId sent to ugc/feedback/reply, and the setter returns this for chaining.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class FeedbackReplyApi implements IRequestApi {
    private String feedbackId;

    public String getFeedbackId() {
        return feedbackId;
    }

    public FeedbackReplyApi setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
        return this;
    }

    @Override
    public String getApi() {
        return "ugc/feedback/reply";
    }
}
