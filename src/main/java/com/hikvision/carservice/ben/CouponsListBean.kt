/*
 * Describes one coupon.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/**
 * Dates and times are stored as Strings and status flags as Ints. remainingStartTime is the only
 * nullable field, so it alone may be missing when a coupon is built.
 */
data class CouponsListBean(
    val content: String,//详细描述
    val count: Int,
    val couponSource: String,
    val createTime: String,
    val endDate: String,//结束日期
    val endTime: String,
    val fee: Int,//金额
    val id: Int,//id
    val image: String,//图片
    val isDel: Int,//是否被删除
    val isDisable: Int,//是否失效
    val isProcessing: Int,
    val isStart: Int,
    val lastCounts: Int,
    val name: String,//名字
    val pid: String,//优惠券id
    val remainingStartTime: Long?,
    val startDate: String,//开始日期
    val startTime: String,
    val updateTime: String
) :BaseBen()
