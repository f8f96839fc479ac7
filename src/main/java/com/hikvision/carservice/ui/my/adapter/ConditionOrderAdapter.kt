/*
 * Binds parking order rows, styling each one by bean.parkState. State 1 greys the texts, shows the
 * state-1 label in place of an amount, and sets the selection state to false. State 2 shows the
 * amount in bold red and shows the select area. Taps go to ISelect with type 1 for the select area
 * and type 2 for the whole row. Each item also keeps the view of its current select button.
 */
package com.hikvision.carservice.ui.my.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.HomePartOrderViewBean
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.ext.showInvisible

import java.text.DecimalFormat

class ConditionOrderAdapter(
    var list: ArrayList<HomePartOrderViewBean>,
    var mIOnItemClick: ISelect
) :
    BaseQuickAdapter<HomePartOrderViewBean, BaseViewHolder>(R.layout.item_list_order) {
    override fun convert(holder: BaseViewHolder, item: HomePartOrderViewBean) {
        var moneyStr = "";
        val bean = item.bean
        holder.setText(R.id.plate_tv, bean.parkName)
        holder.setText(R.id.address_tv, bean.formatPlateNo)
        holder.setText(R.id.date_tv, bean.parkStartTime)

        // shouldPayLeft is divided by 100 and shown with two decimals, so 1250 becomes "12.50".
        // The !! runs for every row, even in state 1, so shouldPayLeft must not be null.
        moneyStr = DecimalFormat("0.00").format(bean.shouldPayLeft!! / 100f)

        // Any parkState other than 1 or 2 changes no styling. A recycled holder then keeps the
        // colours, sizes and visibility set by the row it showed before.
        when (bean.parkState) {
            1 -> {
                holder.getView<TextView>(com.hikvision.lc.mcmk.R.id.tvMoney)?.apply{
                    setTextColor(context.getColor(R.color.color_FF9C9C9C))
                    setTextSize(14f)
                    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
                holder.getView<View>(R.id.selectLayout)?.apply {
                    showInvisible(false)
                }
                holder.getView<View>(R.id.tvMoneyTag)?.show(false)
                holder.getView<TextView>(R.id.date_tv)
                    ?.setTextColor(context.getColor(R.color.color_FF9C9C9C))
                holder.getView<TextView>(R.id.plate_tv)
                    ?.setTextColor(context.getColor(R.color.color_FF9C9C9C))
                holder.getView<ConstraintLayout>(R.id.address_tv_const)?.apply { isSelected = false }
                // This label replaces the amount worked out above. The check on rightImg below
                // compares against it.
                moneyStr =  "停车中"
            }
            2 -> {
                holder.getView<TextView>(com.hikvision.lc.mcmk.R.id.tvMoney)?.apply{
                    setTextColor(context.getColor(R.color.color_e03131))
                    setTextSize(20f)
                    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
                holder.getView<View>(R.id.selectLayout)?.apply {
                    show(true)
                }

                moneyStr = DecimalFormat("0.00").format(bean.shouldPayLeft!! / 100f)
                holder.getView<TextView>(R.id.date_tv)
                    ?.setTextColor(context.getColor(R.color.color_FF2F2F2F))
                holder.getView<TextView>(R.id.plate_tv)
                    ?.setTextColor(context.getColor(R.color.color_FF2F2F2F))
                holder.getView<ConstraintLayout>(R.id.address_tv_const)?.apply { isSelected = true }
            }
            else -> {

            }
        }
        // rightImg is selected for every row except those showing the state-1 label.
        holder.getView<ImageView>(R.id.rightImg)?.isSelected = !moneyStr.equals("停车中")
        holder.setText(com.hikvision.lc.mcmk.R.id.tvMoney, moneyStr)
        holder.getView<ImageView>(R.id.selectBtn)?.apply {
            // The icon shows bean.isSelect as it was at bind time. A later change to isSelect
            // appears only after the row is bound again.
            setBackgroundResource(if (bean.isSelect) R.mipmap.icon_conpos_sel else R.mipmap.icon_cirlce_gray)
        }
        holder.getView<View>(R.id.selectLayout)?.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the row is bound.
            mIOnItemClick.select(holder.adapterPosition, item, 1)
        }
        holder.getView<View>(R.id.item_order)?.setOnClickListener {
            mIOnItemClick.select(holder.adapterPosition, item, 2)
        }
        // The stored view belongs to a recycled holder, so it may later show a different item.
        item.payView = holder.getView(R.id.selectBtn)

    }

    /**
     * type is 1 for a tap on the select area and 2 for a tap on the row.
     */
    interface ISelect {
        fun select(position: Int, item: HomePartOrderViewBean, type: Int)
    }
}
