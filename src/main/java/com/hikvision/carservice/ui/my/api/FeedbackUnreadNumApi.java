/*
 * Fieldless request naming only the ugc/feedback/unread path.
 */
package com.hikvision.carservice.ui.my.api;

import com.hjq.http.config.IRequestApi;

public final class FeedbackUnreadNumApi implements IRequestApi {
    @Override
    public String getApi() {
        return "ugc/feedback/unread";
    }
}
