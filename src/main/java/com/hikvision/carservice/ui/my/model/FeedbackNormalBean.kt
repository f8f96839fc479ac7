package com.hikvision.carservice.ui.my.model

/**
 *
 * @param content String 问题和建议内容
 * @param picUrls ArrayList<String> 图片地址
 * @param replyContent String 回复内容
 * @param state Int 状态 0待处理 1处理中 2已处理
 * @param stateText 状态文字说明
 */
data class FeedbackNormalBean(
    val content: String,
    val picUrls: ArrayList<String>,
    val replyContent: String,
    val state: Int,
    val stateText: String
)
