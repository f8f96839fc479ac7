/*
 * Renders invoice request records with request time, content and amount, and labels a status view
 * by invoiceState: 1 in progress, 2 succeeded, 3 failed.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.ReceiptRecordListBean

import java.text.DecimalFormat
import java.util.ArrayList

class ReceiptRecordsAdapter(var list: ArrayList<ReceiptRecordListBean>) :
    BaseQuickAdapter<ReceiptRecordListBean, BaseViewHolder>(R.layout.item_list_receipt_records, null) {
    override fun convert(holder: BaseViewHolder, item: ReceiptRecordListBean) {
        holder.setText(R.id.date_tv, item.requestTime)
        holder.setText(R.id.service_tv, item.invoiceContent)
        // The amount is stored in hundredths; 9900 is shown as "¥ 99.00".
        holder.setText(R.id.amount_tv,"¥ "+(DecimalFormat("0.00").format(item.invoiceAmount/100f)))
        holder.getView<TextView>(R.id.status_tv).apply {
            when (item.invoiceState) {
                1 -> {
                    setText("正在开票")
                    // The status view is enabled while invoicing is in progress and disabled on
                    // success; state 3 changes only the text.
                    isEnabled = true
                }
                2 -> {
                    setText("开票成功")
                    isEnabled = false
                }
                3 -> {
                    setText("开票失败")
                }
            }
        }
    }
}
