/*
 * Shows each stored search keyword as one row of item_search_history and reports taps to the
 * IOnItemClick passed in. The adapter reads the caller's list directly, so the caller must notify
 * the adapter after changing it.
 */
package com.hikvision.carservice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.room.SearchHisotortBean

/**
 * 搜索历史: one tag per stored keyword.
 */
class SearchHistoryAdapter(
    var context: Context,
    var list: List<SearchHisotortBean>,
    var mIOnItemClick: IOnItemClick<SearchHisotortBean>
) : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvKeyword: TextView = view.findViewById(R.id.tvKeyword)

        fun setView(position: Int, bean: SearchHisotortBean) {
            tvKeyword.text = bean.keyword
            itemView.setOnClickListener {
                // The click listener is set again on every bind because holders are recycled, so
                // each row reports the position and bean of its latest bind; the middle argument
                // is always 0.
                mIOnItemClick.onItemClick(position, 0, bean)
            }
        }
    }
}
