/*
 * Header row for picking one entry: name and tax number are shown as in the plain header list, and
 * the select icon is visible only when the bean's selectted flag is true.
 */
package com.hikvision.carservice.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.ReceiptHeaderBean

import java.util.ArrayList

class ReceiptHeaderSelectAdapter(var list: ArrayList<ReceiptHeaderBean>) :
    BaseQuickAdapter<ReceiptHeaderBean, BaseViewHolder>(R.layout.item_list_receipt_header_select, null) {
    override fun convert(holder: BaseViewHolder, item: ReceiptHeaderBean) {
        holder.setText(R.id.name_tv, item.name)
        holder.setText(R.id.vat_no_tv, "税号：" + item.taxNumber)
        holder.setGone(R.id.icon_select, !item.selectted)
    }
}
