package com.hikvision.carservice.ben

/**
 * Shop item; isDisable 1 means redeemable, and stock 0 means unlimited, so counts never caps it.
 */
data class IntegralShopBean(
    val city: Any,
    val client: Any,
    val content: String, //商品描述
    val counts: Int, //商品已兑换的数量
    val createTime: String, //创建时间
    val endTime: String,//兑换结束时间
    val id: Int, //商品id
    val imgUrl: String,//商品图片URL
    val isDel: Any,
    val isDisable: Int, //商品是否可兑换 1：是 0：否
    val name: String, //商品名
    val operateType: Any,
    val pointFee: Int,//需要多少积分兑换
    val sort: Any,
    val startTime: String,//兑换开始时间
    val stock: Int,//商品总数 stock=0时不限量
    val type: String,//商品类型
    val updateTime: String//更新时间
)
