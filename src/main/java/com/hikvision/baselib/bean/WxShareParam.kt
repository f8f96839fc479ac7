/*
 * Immutable value bundling one share's pages, title, text, image URL and ids.
 */
package com.hikvision.baselib.bean

data class WxShareParam(
    val minPage: String,
    val title: String,
    val content: String,
    val goodId: String,
    val groupMemberId: String,
    val h5Page: String,
    val imgUrl: String
)
