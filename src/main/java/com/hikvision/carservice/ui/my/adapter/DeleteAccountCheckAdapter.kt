/*
 * Lists the account-deletion checks, each with its name, description, a status icon and result
 * text. Null text fields are shown as empty strings.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.AccountCheckListBean

class DeleteAccountCheckAdapter : BaseQuickAdapter<AccountCheckListBean, BaseViewHolder>
    (R.layout.item_accountdeletecheck) {
    override fun convert(holder: BaseViewHolder, item: AccountCheckListBean) {
        holder.setText(R.id.tv_check_name, item.itemName ?: "")
        holder.setText(R.id.tv_check_des, item.itemContent ?: "")
        // The icon is selected only when checkResult is 1.
        holder.getView<ImageView>(R.id.remind).isSelected = item.checkResult == 1
        // When checkResult is 0, setVisible(false) hides the result text but keeps its space in
        // the layout.
        holder.setText(R.id.pass_tv, item.checkResultText ?: "")
            .setVisible(R.id.pass_tv, item.checkResult != 0)
    }
}
