/*
 * Holds one application result: plate, park, payment and review-state fields, plus a results list
 * of ApplyTemplateBean.
 */
package com.hikvision.carservice.ben

/**
 * Only results can be changed in place after construction, because it is a MutableList.
 */
data class BagApplyResultInfoBean(
    val duration: Int,
    val flowCode: String,
    val groupId: Int,
    val parkCode: String,
    val payAmount: Int,
    val plateColor: Int,
    val plateNo: String,
    val remainingPayTime: String,
    val results: MutableList<ApplyTemplateBean>,
    val reviewState: Int,
    val reviewStateContent: String,
    val reviewStateTitle: String,
    val ruleId: Int,
    val scope: Int
)
