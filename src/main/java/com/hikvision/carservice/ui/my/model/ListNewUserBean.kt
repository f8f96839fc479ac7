/*
 * Immutable record of one new-user benefit, with user and new-user ids, prices, phone, image,
 * flags and timestamps.
 */
package com.hikvision.carservice.ui.my.model

/**
 * qrCode is typed Any and cannot be null, so callers must cast it before use.
 */
data class ListNewUserBean(
    //新人权益特费券生效时间
    val createTime: String,
    val exchange: Int,
    val exchangeString: String,
    val id: Int,
    val image: String,
    val isDel: Int,
    val isDisable: Int,
    val newUserId: Int,
    val newUserName: String,
    val newUserPrice: Int,
    val phone: String,
    val price: Int,
    val qrCode: Any,
    val updateTime: String,
    val userId: Int,
    val userPrice: Int
)
