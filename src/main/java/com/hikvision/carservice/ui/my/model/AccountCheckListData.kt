/*
 * Bundles a list of check items with integer needCheck and isDeletable values.
 */
package com.hikvision.carservice.ui.my.model

data class AccountCheckListData(
    val needCheck: Int,
    val results: List<AccountCheckListBean>,
    val isDeletable: Int
)
