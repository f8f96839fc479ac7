package com.hikvision.baselib.http.model

import java.io.Serializable

/**
 * Serializable, so it can be passed in an Intent or Bundle; several fields are typed Any and need
 * a type check before use.
 */
data class AdviceBean(
    val code: String,//广告位编号
    val createTime: Any,//创建时间
    val desc: Any,//广告介绍
    val id: Int,//广告Id
    val image: String,//广告图url
    val isDel: Any,//状态
    val isDisable: Any,//启用状态
    val rules: Any,//投放规则
    val type: Int,//类型
    val updateTime: Any,//更新时间
    val url: String,//跳转地址
    val clickUrl:String,//第三方跳转地址
    val disType:Int//第三方类型
):Serializable
