package com.hikvision.carservice.ben

/**
 * bagable is a String here, unlike the Int flag in BagPlatesBean, so compare as text.
 */
data class BagRuleBean(
    val bagBtnLabel: String,    // 购买按钮名称
    val bagable: String,        // 是否可以购买月包，1 可以， 0 3不可以
    val parkInfoDesc: String,   // 月包说明
    val pkdDesc: String,        // 停车场说明
    val ruleId: String,         // 月包规则id
    val ruleName: String        // 月包规则名称
)
