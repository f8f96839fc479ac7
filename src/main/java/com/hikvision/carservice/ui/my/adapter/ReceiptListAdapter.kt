/*
 * Lists bills for invoicing as checkable rows and requires every selected bill to share one
 * groupId, held in currentGroupId across all rows. A row tap flips the bean's bChecked, tells the
 * supplied listener, and rebinds the row so the checkbox follows the bean.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.CheckBox
import android.widget.CompoundButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.BillItemBean
import com.hikvision.baselib.util.ToastUtil
import com.jakewharton.rxbinding4.view.clicks

import java.text.DecimalFormat

class ReceiptListAdapter(var currentGroupId: Int,var checkedChangeListener: CompoundButton.OnCheckedChangeListener) :
    BaseQuickAdapter<BillItemBean, BaseViewHolder>(R.layout.item_list_receipt, null) {
    override fun convert(holder: BaseViewHolder, item: BillItemBean) {
        val checkBox = holder.getView<CheckBox>(R.id.check)
        checkBox.isChecked = item.bChecked
        holder.itemView.clicks().subscribe {
            // Only bills of the same invoicing group (-1 = none chosen yet) can be selected together
            if (currentGroupId != item.groupId && currentGroupId!= -1) {
                ToastUtil.getInstance().showToast("不是同一个开票主体")
            } else {
                // The first accepted tap fixes the group; after that, taps on bills of other
                // groups only show the toast.
                if (currentGroupId == -1) {
                    currentGroupId = item.groupId
                }
                // The new state is the inverse of what the checkbox shows, which convert set from
                // bChecked.
                item.bChecked = checkBox.isChecked.not()
                checkedChangeListener.onCheckedChanged(checkBox, item.bChecked)
                notifyItemChanged(holder.adapterPosition)
            }

        }
        // invoiceAmount is in hundredths; 1250 becomes 12.50 and 5 becomes 0.05.
        holder.setText(R.id.amount_tv,(DecimalFormat("0.00").format(item.invoiceAmount/100f)))
        holder.setText(R.id.parking_name_tv,item.parkName)
        holder.setText(R.id.date_tv,item.payTime)
        // Falls back to formatPlateNos when formatPlateNo is null.
        holder.setText(R.id.palte_tv, item.formatPlateNo?:item.formatPlateNos)
    }
}
