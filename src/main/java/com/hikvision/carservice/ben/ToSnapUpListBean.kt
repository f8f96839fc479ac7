package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/*
* 抢购列表-list对象
* */
data class ToSnapUpListBean(
    /*
    * 城市名称
    * */
    val city: String,
    /*
    * 商品点击量
    * */
    val clickNum: Int,
    /*
    * 点击商品要跳转的链接
    * */
    val clickUrl: String,
    /*
    * 描述
    * */
    val content: String,
    /*
    * 商品总量
    * */
    val count: Int,
    /*
    * 来源
    * */
    val couponSource: String,
    /*
    * 创建时间
    * */
    val createTime: String,
    /*
    * 抢购活动结束日期
    * */
    val endDate: String,
    /*
    * 抢购活动结束时间
    * */
    val endTime: String,
    /*
    * 商品原价
    * */
    val fee: Int,
    /*
    * 商品id
    * */
    val id: Int,
    /*
    * 商品头像
    * */
    val image: String,
    /*
    * 是否删除 0-否 1-已删除
    * */
    val isDel: Int,
    /*
    * 是否已禁用 0-否 1-禁用
    * */
    val isDisable: Int,
    val isProcessing: Any,
    /*
    * 是否已开始 0-否 1-已开始
    * */
    val isStart: Int,
    val listFee: Int,
    /*
    * 商品名称
    * */
    val name: String,
    /*
    * 进入页面的时间
    * */
    val remainingEndTime: Long? = 0,
    val remainingStartTime: Any,
    /*
    * 已售
    * */
    val sales: Int,
    /*
    * 抢购活动开始日期
    * */
    val startDate: String,
    /*
    * 抢购活动开始时间
    * */
    val startTime: String,
    /*
    * 更新时间
    * */
    val updateTime: String
): BaseBen()
