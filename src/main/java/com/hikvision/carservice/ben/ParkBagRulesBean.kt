/*
 * Carries one park bag rule with its income park, member and scope fields, all read-only.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java serialization, unlike ParkBagNewBean.
 */
data class ParkBagRulesBean(
        val bagBtnLabel: String,
        val bagable: Int,
        val energy: Int,
        val groupId: String,
        val incomeParkCode: String,
        val incomeParkId: Int,
        val incomeParkName: String,
        val memberId: String,
        val parkInfoDesc: String,
        val pkgDesc: String,
        val ruleId: Int,
        val ruleName: String,
        val scope: Int,
        val timeInterval: String
): Serializable {}
