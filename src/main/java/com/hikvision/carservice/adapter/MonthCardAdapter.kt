/*
 * Binds month-card rows: plates, state text, validity, a park label, and action buttons shown
 * according to flags on the bean. Every action goes to mIOnItemClick with a type code and the
 * row's index in data. Only the park label acts locally, opening a popup with all parks when there
 * is more than one.
 */
package com.hikvision.carservice.adapter

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.model.MonthCardBean
import com.hikvision.carservice.widget.pop.MonthDetailBottomPopWindow

/**
 * 我的月卡列表。操作通过 mIOnItemClick 回传类型：0:续费(先选规则) 1:撤销 2:点击条目(按状态处理) 6:申请 7:审核未通过原因
 */
class MonthCardAdapter(data: MutableList<MonthCardBean>, var mIOnItemClick: IOnItemClick<MonthCardBean>) :
    BaseQuickAdapter<MonthCardBean, BaseViewHolder>(R.layout.item_month_card, data) {

    override fun convert(holder: BaseViewHolder, item: MonthCardBean) {
        holder.setText(R.id.tv_plate, item.plateInfos.joinToString("、") { it.formatPlateNo })
        holder.setText(R.id.tv_state, item.bagStateText)
        holder.setText(R.id.tv_valid, item.validTime)
        // 多个停车场时只显示第一个和数量，点击弹出全部停车场
        holder.getView<TextView>(R.id.tv_park).apply {
            // With parks A, B and C the label shows "A等3个停车场可用 >>"; one park shows its name, and
            // no parks show empty text.
            text = if (item.parkInfos.size > 1)
                item.parkInfos[0].parkName + "等" + item.parkInfos.size + "个停车场可用 >>"
            else item.parkInfos.joinToString("、") { it.parkName }
            click {
                // The view's context is cast to AppCompatActivity, so the list must be hosted in
                // one.
                if (item.parkInfos.size > 1) MonthDetailBottomPopWindow(context as AppCompatActivity, item).show(it)
            }
        }
        // setGone hides the view when passed true: the reason shows only for bagState 7, and each
        // button only when its flag is exactly 1.
        holder.setGone(R.id.tv_reason, item.bagState != 7)
        holder.setGone(R.id.tv_cancel, item.cancelable != 1)
        holder.setGone(R.id.tv_renew, item.renewable != 1)
        holder.setGone(R.id.tv_apply, item.rebagable != 1)
        holder.itemView.click { onClick(holder, 2, item) }
        holder.getView<TextView>(R.id.tv_cancel).click { onClick(holder, 1, item) }
        holder.getView<TextView>(R.id.tv_renew).click { onClick(holder, 0, item) }
        holder.getView<TextView>(R.id.tv_apply).click { onClick(holder, 6, item) }
        holder.getView<TextView>(R.id.tv_reason).click { onClick(holder, 7, item) }
    }

    private fun onClick(holder: BaseViewHolder, type: Int, item: MonthCardBean) {
        // Subtracting the headers turns the layout position into a data index: with one header,
        // layout position 3 is item 2.
        mIOnItemClick.onItemClick(holder.layoutPosition - headerLayoutCount, type, item)
    }
}
