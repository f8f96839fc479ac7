/*
 * Binds HomePartOrderBean entries to item_list_order rows, filling plate, park name, state and
 * entry time, then styling the state label according to the state string.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.HomePartOrderBean

class OrderAdapter (var list:ArrayList<HomePartOrderBean>):BaseQuickAdapter<HomePartOrderBean, BaseViewHolder>(R.layout.item_list_order)   {

    override fun convert(holder:BaseViewHolder, item:HomePartOrderBean) {
        holder.setText(R.id.plate_tv,item.plate)
        holder.setText(R.id.address_tv,item.parkName)
        // The raw state string is both the visible label text and the key matched by the when
        // block below.
        holder.setText(R.id.recharge_tv,item.state)
        holder.setText(R.id.date_tv,item.enterTime)
        // Finished states ("已完成", "已缴费") get the grey outline and deselect the address block;
        // ongoing or unpaid states ("停车中", "待缴费") get the red outline and select it. Any other
        // string leaves the label styling and selection as they already were.
        when(item.state){
            "已完成","已缴费"->{
                val rechargeTv = holder.getView<TextView>(R.id.recharge_tv)
                rechargeTv.setBackgroundResource(R.drawable.shape_str_777a8c_cor_6)
                rechargeTv.setTextColor(rechargeTv.context.getColor(R.color.color_777a8c))
                holder.getView<ConstraintLayout>(R.id.address_tv_const).isSelected = false
            }
            "停车中","待缴费"->{
                val rechargeTv = holder.getView<TextView>(R.id.recharge_tv)
                rechargeTv.setBackgroundResource(R.drawable.shape_str_e03131_cor_6)
                rechargeTv.setTextColor(rechargeTv.context.getColor(R.color.color_e03131))
                holder.getView<ConstraintLayout>(R.id.address_tv_const).isSelected = true
            }
        }

    }
}
