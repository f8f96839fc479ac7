/*
 * Binds parking arrears records to rows, prefixing the start time, park name and duration with
 * Chinese labels and showing a formatted amount.
 */
package com.hikvision.carservice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.usermodel.ResultAreas
import com.hikvision.carservice.util.AppUtil

/**
 * Fields that are null clear the corresponding text, so a recycled row shows no earlier values.
 */
class ArreasRecordsAdapter constructor() : BaseQuickAdapter<ResultAreas, BaseViewHolder>(R.layout.item_areaslist, null) {

    override fun convert(holder: BaseViewHolder, item: ResultAreas) {
        holder.run {
            // apply returns its non-null receiver, so the elvis branch runs only when the field
            // itself is null.
            item.parkStartTime?.apply{
                setText(R.id.tv_start_time,"停车时间："+this)
            } ?: setText(R.id.tv_start_time, "")
            item.parkName?.apply{
                setText(R.id.plate_tv,"停车场："+this)
            } ?: setText(R.id.plate_tv, "")
            item.parkTimeText?.apply{
                setText(R.id.date_tv,"停车时长:"+this)
            } ?: setText(R.id.date_tv, "")
            // shouldPayLeft is shown whenever it is non-null, and payMoney is formatted only when
            // it is null.
            setText(R.id.tvMoney, AppUtil.numFormat(item.shouldPayLeft ?: item.payMoney))
        }

    }


}
