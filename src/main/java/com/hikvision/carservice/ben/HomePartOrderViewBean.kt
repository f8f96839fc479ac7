/*
 * Pairs a ResultOrder with an optional payView, which is null by default.
 */
package com.hikvision.carservice.ben

import android.view.View
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder

data class HomePartOrderViewBean(
    var payView: View? = null,
    var bean: ResultOrder
)
