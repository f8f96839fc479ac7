/*
 * Holds one rule's money, gift and ordering values; four fields typed Any accept any value.
 */
package com.hikvision.carservice.ben

data class Rule(
        val cfRuleInfo: Any,
        val giftMoney: Int,
        val giftType: Any,
        val idx: Int,
        val isFirst: Any,
        val money: Int,
        val moneyName: String,
        val ruleId: Int,
        val ruleInfo: Any
)
