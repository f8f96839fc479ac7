/*
 * Immutable holder for one article list entry that extends BaseBen.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/**
 * Every property is non-null and must be supplied at construction; generated equals, hashCode and
 * copy use only these constructor properties, not any state inherited from BaseBen.
 */
data class ArticleListBean(
    val articleType: String,
    val articleUrl: String,
    val authorName: String,
    val category: String,
    val content: String,
    val createTime: String,
    val date: String,
    val id: Int,
    val isContent: String,
    val isDel: Int,
    val isDisable: Int,
    val likesNum: Int,
    val pid: String,
    val shareNum: Int,
    val thumbnailPicS: String,
    val thumbnailPicSList:List<String>,
    val title: String,
    val uniquekey: String,
    val updateTime: String,
    val viewNum: Int,
    val imageUrl: String
) : BaseBen()
