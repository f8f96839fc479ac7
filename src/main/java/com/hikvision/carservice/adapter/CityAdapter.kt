/*
 * Shows each city's name in a row and reports a tap through IOnItemClick with the bound position,
 * type 0 and the bean. The class is open, and SearchCityAdapter reuses it as it is for search
 * results.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.CityListBean
import com.hikvision.carservice.inner.IOnItemClick

/**
 * 城市列表: one 40dp row per city; the letter titles are drawn by CityTitleItemDecoration.
 */
open class CityAdapter(
    var list: MutableList<CityListBean>,
    var mIOnItemClick: IOnItemClick<CityListBean>
) : RecyclerView.Adapter<CityAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The mutable list is read at bind time, so changes to it appear only after the adapter is
        // notified.
        holder.setView(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvCity: TextView = view.findViewById(R.id.tvCity)

        fun setView(position: Int, bean: CityListBean) {
            tvCity.text = bean.name
            itemView.setOnClickListener {
                // The type is always 0 here, as the row has a single action.
                mIOnItemClick.onItemClick(position, 0, bean)
            }
        }
    }
}
