/*
 * Declares a BaseQuickAdapter for MonthlyCardBean rows inflated from item_list_monthly_card; the
 * constructor's list stays a property of this class.
 */
package com.hikvision.carservice.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.MonthlyCardBean

class MonthlyCardAdapter(var list:ArrayList<MonthlyCardBean>): BaseQuickAdapter<MonthlyCardBean, BaseViewHolder>(R.layout.item_list_monthly_card) {
    override fun convert(holder: BaseViewHolder, item: MonthlyCardBean) {
    }
}
