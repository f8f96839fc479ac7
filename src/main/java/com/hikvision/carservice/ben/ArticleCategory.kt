/*
 * Immutable holder for one article category record, with value-based equality.
 */
package com.hikvision.carservice.ben

data class ArticleCategory(
    val category: String,
    val createTime: String,
    val id: Int,
    val isDel: Int,
    val isDisable: Int,
    val pid: String,
    val updateTime: String
)
