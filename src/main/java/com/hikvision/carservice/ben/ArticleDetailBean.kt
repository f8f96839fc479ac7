/*
 * Immutable holder carrying only an article detail URL string.
 */
package com.hikvision.carservice.ben

data class ArticleDetailBean(
    val url: String
)
