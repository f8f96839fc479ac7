/*
 * Wraps a single notice URL, which getViewNotice receives along with a separate notice type.
 */
package com.hikvision.baselib.bean

data class NoticeUrlBean(
        val url: String
)
