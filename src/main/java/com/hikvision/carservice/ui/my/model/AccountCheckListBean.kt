/*
 * One check item with name, content, a numeric result defaulting to 0, and result text.
 */
package com.hikvision.carservice.ui.my.model

data class AccountCheckListBean(
    val itemContent: String,
    val itemName: String,
    var checkResult: Int = 0,
    val checkResultText: String
)
