/*
 * Binds each MineInfoBean to an item_list_my_info row. The label goes to name_tv, and the value or
 * a fallback goes to content_tv, with margin and trailing-arrow tweaks keyed on the label text.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.MineInfoBean

import net.lucode.hackware.magicindicator.buildins.UIUtil

class MyInfoAdapter (var list:ArrayList<MineInfoBean>):BaseQuickAdapter<MineInfoBean, BaseViewHolder>(R.layout.item_list_my_info)   {

    override fun convert(holder:BaseViewHolder, item:MineInfoBean) {
        holder.getView<TextView>(com.hikvision.lc.mcmk.R.id.name_tv).text=item.name
        val itemView = holder.itemView
        // The row labelled "手机号" gets an 8dp top margin, converted to pixels for the device
        // density by UIUtil.dip2px.
        if (item.name == "手机号"){
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            params.setMargins(0, UIUtil.dip2px(itemView.context, 8.0), 0, 0)
            itemView.layoutParams = params
        }
        val tvMsg = holder.getView<TextView>(R.id.content_tv)
        // Only the "头像" row drops the right_gray arrow; passing 0 for every drawable id clears any
        // drawable left on the view by a previous bind.
        if (item.name == "头像"){
            tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }else{
            tvMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.right_gray, 0)
        }
        // A null or empty value shows defaultValue in the lighter color_80777a8c, so placeholder
        // text reads differently from real data.
        if (item.value == null || item.value!!.isEmpty()){
            tvMsg.setTextColor(tvMsg.context.resources.getColor(R.color.color_80777a8c))
            tvMsg.text = item.defaultValue
        }else{
            tvMsg.setTextColor(tvMsg.context.resources.getColor(R.color.color_777a8c))
            tvMsg.text = item.value
        }

    }
}
