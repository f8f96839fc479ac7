/*
 * Lists berths in a RecyclerView, showing each berth's id with an icon and text colour for its
 * status. Each ViewHolder looks up its two TextViews once when it is created, and onBindViewHolder
 * hands the matching list item to setView.
 */
package com.hikvision.carservice.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.BerthListBean
import com.hikvision.carservice.util.ColorUtil

//展示地址泊位信息
class BetchAdapter(var list: ArrayList<BerthListBean>) :
    RecyclerView.Adapter<BetchAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvBetchNumber: TextView = itemView.findViewById(R.id.tvBetchNumber)
        private val tvBetchState: TextView = itemView.findViewById(R.id.tvBetchState)

        fun setView(position: Int, bean: BerthListBean) {
            tvBetchNumber.text = bean.berthId
            // Only a status exactly equal to "空闲" counts as free; null, empty or any other text
            // takes the occupied branch with grey text.
            if (!TextUtils.isEmpty(bean.status) && "空闲" == bean.status) {
                // Both branches set the icon and the colour, so a recycled row never shows the
                // previous berth's state.
                tvBetchState.setBackgroundResource(R.mipmap.ic_betch_empty)
                tvBetchNumber.setTextColor(ColorUtil.getInstance().getColor(R.color.color_FF00C452))
            } else {
                tvBetchState.setBackgroundResource(R.mipmap.ic_betch_full)
                tvBetchNumber.setTextColor(ColorUtil.getInstance().getColor(R.color.color_FF9C9C9C))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_betch,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding reads the list directly, so changes to list show only after the owner notifies
        // the adapter.
        holder.setView(position, list[position])
    }
}
