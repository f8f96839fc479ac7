/*
 * Fills grid cells with hot or history cities. A cell whose bean has isLocation set gets the
 * highlight text colour and outline; the others get the plain pair. Taps report the bound
 * position, type 0 and the bean. The context is used only for colour lookup.
 */
package com.hikvision.carservice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.HotCityBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.getResColor

/**
 * 热门/历史城市网格; the entry marked isLocation is drawn in the highlight colour.
 */
class CityHotAdapter(
    var context: Context,
    var list: MutableList<HotCityBean>,
    var mIOnItemClick: IOnItemClick<HotCityBean>
) : RecyclerView.Adapter<CityHotAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_city_hot, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvCity: TextView = view.findViewById(R.id.tvCity)

        fun setView(position: Int, bean: HotCityBean) {
            tvCity.text = bean.cityName
            // Colour and background are set on both branches at every bind, so a recycled cell
            // never keeps the location highlight.
            tvCity.setTextColor(context.getResColor(if (bean.isLocation) R.color.color_218ff0 else R.color.color_070d38))
            tvCity.setBackgroundResource(if (bean.isLocation) R.drawable.shape_str_ff218ff0_cor_8 else R.drawable.shape_str_1f777a8c_cor_8)
            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
            }
        }
    }
}
