/*
 * Lists the plate of each ConditionPartHistoryBean in list, showing one TextView per row. Tapping
 * a row passes the index bound to it, type 0 and the record to mIOnItemClick, which decides what
 * the selection does.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.room.ConditionPartHistoryBean
import java.util.ArrayList

/**
 * 车牌
 */
class SpeedCarCodeAdapter (var list: ArrayList<ConditionPartHistoryBean>,
                           var mIOnItemClick: IOnItemClick<ConditionPartHistoryBean>) : RecyclerView.Adapter<SpeedCarCodeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
           return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_speed_car,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      holder.setView(position,list[position])

    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvCarCode: TextView = itemView.findViewById(R.id.tvCarCode)
        /**
         * Both the plate text and the click listener are reset on every bind, so a recycled row
         * never keeps the previous record.
         */
        fun setView(position: Int, bean:ConditionPartHistoryBean) {
            tvCarCode.text=bean.plate

            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
            }
        }

    }
}
