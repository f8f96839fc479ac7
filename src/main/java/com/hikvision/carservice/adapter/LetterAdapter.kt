/*
 * Shows LetterBean items as letter tabs. Each tab shows the bean's name, and its select flag sets
 * the view's selected state. A tap reports the position and bean to IOnItemClick. The adapter
 * never changes any select flag itself, so the caller must update the beans and refresh for a new
 * selection to show.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.LetterBean
import com.hikvision.carservice.inner.IOnItemClick
import java.util.ArrayList

class LetterAdapter(
    var list: ArrayList<LetterBean>,
    var mIOnItemClick: IOnItemClick<LetterBean>
) : RecyclerView.Adapter<LetterAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_letter, parent, false)
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }


    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvLetter: TextView = view.findViewById(R.id.tvLetter)

        fun setView(position: Int, bean: LetterBean) {
            tvLetter.text = bean.name
            // The selected state only changes when the row is bound again.
            tvLetter.isSelected = bean.select
            itemView.setOnClickListener {
                // The position is the one captured when this row was bound.
                mIOnItemClick.onItemClick(position, 0, bean)
            }
        }
    }

}
