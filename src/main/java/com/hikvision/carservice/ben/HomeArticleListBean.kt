/*
 * Holds a list of HomeArticleBean items under one results property.
 */
package com.hikvision.carservice.ben

data class HomeArticleListBean(
    val results: List<HomeArticleBean>
)
