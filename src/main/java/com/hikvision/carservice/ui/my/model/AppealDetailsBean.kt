package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 * Serializable so it can be passed whole between screens. Every field it holds must also be
 * Serializable, which is why billInfo uses BillInfoBen rather than BillInfo.
 */
data class AppealDetailsBean(
    val appealInTime: String,//	申诉入账时间
    val appealOutTime: String,//	申诉出账时间
    val appealRemark: String,//	申诉原因
    val appealState: Int,//	申诉状态
    /**
     *   '申诉状态 0：待审核 1：待处理 2：补缴审核中 3：同意申诉 4、不同意申诉 5、已补缴待处理'
     *   ‘状态 0：待审核  1：待处理 2：已处理 19 : 待审核理由补充',
     */
    val appealStateText: String,//状态文字
    val appealType: Int,//: 申诉方式 1：线上自主申诉 2：线下申诉',
    val appealTypeName: String,//: 申诉名称
    /**
     * 是否可以申诉
     * '是否可以申诉：
    1、申诉功能已开启  2、申诉机会还有剩余   3、满足自主申诉条件：24小时之内  或  绕行补缴待审核',
     *  =0 表示 已经到了人工申诉
     */
    val appealable: Int,
    val billInfo: BillInfoBen,
    val handleRemark: String,//: 处理理由
    val picUrls: ArrayList<String>,//: 图片列表
) : Serializable
