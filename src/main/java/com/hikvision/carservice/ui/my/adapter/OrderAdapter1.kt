/*
 * Binds HomePartOrderViewBean wrappers to item_list_order rows, with the adapter-wide orderState
 * (default 1) choosing how the amount cell is styled and whether the selection control is shown.
 * Taps on selectLayout are passed to the ISelect callback with the row's adapter position and the
 * wrapper. Each bind also stores the row's selectBtn view back into the wrapper's payView, so the
 * callback owner can reach that view later. The money text comes from shouldPayLeft divided by
 * 100.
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

import java.text.DecimalFormat

class OrderAdapter1 (var list:ArrayList<HomePartOrderViewBean>,var mIOnItemClick: ISelect,var  orderState:Int =1) : BaseQuickAdapter<HomePartOrderViewBean, BaseViewHolder>(R.layout.item_list_order) {

    override fun convert(holder: BaseViewHolder, bean: HomePartOrderViewBean) {
        val item=bean.bean

        holder.setText(R.id.plate_tv, item.parkName) //车位名称
        holder.setText(R.id.address_tv, item.formatPlateNo)  //车牌号
        holder.setText(R.id.date_tv, item.parkStartTime) //开始时间

        // shouldPayLeft must be non-null here; it is divided by 100 and printed with two decimals,
        // so 1234 becomes "12.34".
        val df = DecimalFormat("0.00")
        val price = item.shouldPayLeft!! /100.0f
        var payAmount = df.format(price)  //金额

        // State 1 replaces the amount with "停车中" in smaller grey normal type and hides the select
        // control and money tag. States 2 and 3 show the formatted amount in larger bold red, and
        // only state 2 shows the select control. Any other value keeps the amount computed above.
        when(orderState){
            1->{
                val tvMoney = holder.getView<TextView>(com.hikvision.lc.mcmk.R.id.tvMoney)
                tvMoney.setTextColor(tvMoney.context.getColor(R.color.color_FF9C9C9C))
                tvMoney.textSize = 14.0f
                tvMoney.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                holder.getView<View>(R.id.selectLayout).show(false)
                holder.getView<View>(R.id.tvMoneyTag).show(false)
                holder.getView<ConstraintLayout>(R.id.address_tv_const).isSelected = true
                payAmount="停车中"
            }
            2->{
                val tvMoney = holder.getView<TextView>(com.hikvision.lc.mcmk.R.id.tvMoney)
                tvMoney.setTextColor(tvMoney.context.getColor(R.color.color_e03131))
                tvMoney.textSize = 20.0f
                tvMoney.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.getView<View>(R.id.selectLayout).show(true)
                payAmount=df.format(item.shouldPayLeft!!/100.0f)//待缴费金额

                holder.getView<ConstraintLayout>(R.id.address_tv_const).isSelected = true
            }
            3->{
                val tvMoney = holder.getView<TextView>(com.hikvision.lc.mcmk.R.id.tvMoney)
                tvMoney.setTextColor(tvMoney.context.getColor(R.color.color_e03131))
                tvMoney.textSize = 20.0f
                tvMoney.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                holder.getView<View>(R.id.selectLayout).show(false)
                payAmount=df.format(item.shouldPayLeft!!/100.0f)//待缴费金额
                holder.getView<ConstraintLayout>(R.id.address_tv_const).isSelected = true
            }
        }

        // rightImg is selected for every row except those showing "停车中", which only state 1
        // produces.
        holder.getView<ImageView>(R.id.rightImg).isSelected=!payAmount.equals("停车中")
        holder.setText(com.hikvision.lc.mcmk.R.id.tvMoney, payAmount)  //金额


        val selectBtn = holder.getView<ImageView>(R.id.selectBtn)
        // The icon is read from the wrapper's isSelect flag only at bind time, so the ISelect
        // handler has to change that flag and rebind the row for the icon to change.
        selectBtn.setBackgroundResource(if (item.isSelect) R.mipmap.icon_conpos_sel else R.mipmap.icon_conpos)
        holder.getView<View>(R.id.selectLayout).setOnClickListener {
            mIOnItemClick.select(holder.adapterPosition,bean)
        }

        bean.payView = holder.getView<View>(R.id.selectBtn)

    }


    interface ISelect{
        fun select(position: Int,item: HomePartOrderViewBean)
    }
}
