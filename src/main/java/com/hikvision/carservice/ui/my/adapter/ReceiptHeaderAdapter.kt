/*
 * Shows each invoice header as its name and, after a "税号：" (tax number) label, its tax number;
 * binding reads only the item, not the list property.
 */
package com.hikvision.carservice.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.ReceiptHeaderBean

import java.util.ArrayList

class ReceiptHeaderAdapter(var list : ArrayList<ReceiptHeaderBean>) : BaseQuickAdapter<ReceiptHeaderBean, BaseViewHolder>(R.layout.item_list_receipt_header,null) {
    override fun convert(holder: BaseViewHolder, item: ReceiptHeaderBean) {
        holder.setText(R.id.name_tv,item.name)
        holder.setText(R.id.vat_no_tv,"税号："+item.taxNumber)
    }
}
