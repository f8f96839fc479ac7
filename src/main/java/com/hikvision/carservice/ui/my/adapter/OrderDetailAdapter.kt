/*
 * Binds each CommonItemBean into an item_list_common row as a plain name/value pair, writing name
 * to name_tv and value to value_tv with no formatting or state handling.
 */
package com.hikvision.carservice.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.CommonItemBean

class OrderDetailAdapter(var list:ArrayList<CommonItemBean>):BaseQuickAdapter<CommonItemBean, BaseViewHolder>(R.layout.item_list_common)   {

    override fun convert(holder:BaseViewHolder, item: CommonItemBean) {
        holder.setText(com.hikvision.lc.mcmk.R.id.name_tv,item.name)
        holder.setText(R.id.value_tv,item.value)
    }
}
