package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 *description: 发票抬头
 */
data class ReceiptHeaderBean(

    //银行账号
    val account: String,
    //公司地址
    val address: String,
    //开户银行
    val bank: String,


    val createTime: String,
    //发票抬头id
    val id: String,
    //是否删除
    val isDel: String,
    //是否禁用
    val isDisable: String,
    //发票抬头
    val name: String,
    //手机号
    val phone: String,
    //税号
    val taxNumber: String,

    val updateTime: String,

    val userId: String,
    //选中状态
    var selectted: Boolean = false
):Serializable{
}
