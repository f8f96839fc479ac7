package com.hikvision.carservice.ui.my.model

/**
 * 套餐实体
 */
data class MonthCardPackageBean(
        val defaultStartTime: String,
        val duration: Int,
        val endTime: String,
        val explain: String,
        val maxStartTime: String,
        val minStartTime: String,
        val pkgDesc: String,
        val price: Int,
        val ruleId: Int,
        val selectable: Int,
        val tagName: String,
        var isSelect :Boolean?=false
)
