/*
 * Binds BehaviorBean rows to the adapter_schedule_view item layout through BaseQuickAdapter, which
 * creates the view holders and calls convert for each visible row.
 */
package com.hikvision.carservice.ui.test.map

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R

class MapAdapter(
        var list: ArrayList<BehaviorBean>,
) : BaseQuickAdapter<BehaviorBean, BaseViewHolder>(
        R.layout.adapter_schedule_view, list
) {


    override fun convert(holder: BaseViewHolder, item: BehaviorBean) {

        // Only the integer is shown, as text in tv_schedule_adapter_name; data1 is never
        // displayed.
        holder.setText(R.id.tv_schedule_adapter_name, item.data.toString())


    }


}
