package com.hikvision.carservice.ui.my.model.usermodel

/**
 * reviewable is 1 when review is allowed and 0 when not; explain holds the prompt text shown
 * otherwise.
 */
data class PlateReviewableBean(
    val reviewable: Int,// 1：可以 0：不可以
    val explain: String// 不可以审核后的提示词
)
