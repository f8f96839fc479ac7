/*
 * Holds one parking-order appeal: in and out times, remarks, state and type codes with their
 * display text, a BillInfo and picture URLs; handleRemark is the only field that may be null.
 */
package com.hikvision.carservice.ui.my.model

import java.util.ArrayList

data class ParkOrderAppealBean(
    val appealInTime: String,
    val appealOutTime: String,
    val appealRemark: String,
    val appealState: Int,
    val appealStateText: String,
    val appealType: Int,
    val appealTypeName: String,
    val appealable: Int,
    val billInfo: BillInfo,
    val handleRemark: String?,
    val picUrls: ArrayList<String>
)
