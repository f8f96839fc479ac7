/*
 * Shows feedback records as rows with title, content, creation time and status text, taken
 * straight from each FeedbackBean.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.FeedbackBean

class FeedbackRecordsAdapter(var list: ArrayList<FeedbackBean>) :
    BaseQuickAdapter<FeedbackBean, BaseViewHolder>(R.layout.item_list_feedback) {
    override fun convert(holder: BaseViewHolder, item: FeedbackBean) {
        // The title and content view ids come from a different module's R class than the date and
        // state ids.
        holder.setText(com.hikvision.lc.mcmk.R.id.type_value, item.recordTitle)
        holder.setText(com.hikvision.lc.mcmk.R.id.content_value, item.recordContent)
        holder.setText(R.id.date_tv, item.createTime)
        holder.getView<TextView>(R.id.state_tv).text = item.stateText
    }
}
