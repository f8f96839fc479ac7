/*
 * Holds one article's title, id, summary, image URL and publish time, all as strings.
 */
package com.hikvision.carservice.ben

data class HomeArticleBean(
    val title: String,
    val newsId: String,
    val summary: String,
    val imgUrl: String,
    val publishTime: String
)
