package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/*
* 一键缴费实体类
* */
data class VerticalBannerListBean(
    //件数
    val num: String,
    //车牌
    val plate: String,
    //应收金额
    val totalFee: Int
): BaseBen()
