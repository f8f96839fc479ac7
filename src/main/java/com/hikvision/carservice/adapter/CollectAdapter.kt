/*
 * Shows a list of PartListBean entries in a RecyclerView, one item_collect_part row each, and
 * reports taps back through the IOnItemClick passed in. onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the entry at that position to the holder's setView. setView fills the
 * texts and installs three click handlers. Each handler passes the bound position, an action code
 * and the entry, so the caller tells the tap targets apart by the code alone.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.R
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.clickWithTrigger

/**
 * The list is read on every bind and on every count, so after changing it the caller must notify
 * the adapter before rows refresh.
 */
class CollectAdapter(
    var list: ArrayList<PartListBean>,
    var mIOnItemClick: IOnItemClick<PartListBean>
) : RecyclerView.Adapter<CollectAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_collect_part, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }

    override fun getItemCount() = list.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName = itemView.findViewById<TextView>(R.id.tvName)
        private val tvAddress = itemView.findViewById<TextView>(R.id.tvAddress)
        private val tvDistance = itemView.findViewById<TextView>(com.hikvision.lc.mcmk.R.id.tvDistance)
        private val ivIcon = itemView.findViewById<ImageView>(com.hikvision.lc.mcmk.R.id.ivIcon)
        private val tvClear = itemView.findViewById<ImageView>(R.id.tvClear)
        private val clContent = itemView.findViewById<ConstraintLayout>(R.id.clContent)


        /**
         * Action codes are 0 for the row body and 1 for the clear icon. Code 2 is for the icon,
         * which goes through clickWithTrigger rather than a plain listener.
         */
        fun setView(position: Int, bean: PartListBean) {
            tvName.text = bean.parkName
            tvAddress.text = bean.parkAddr
            tvDistance.text = "10km"
            clContent.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
            }
            tvClear.setOnClickListener {
                mIOnItemClick.onItemClick(position, 1, bean)
            }
            ivIcon.clickWithTrigger {
                mIOnItemClick.onItemClick(position, 2, bean)
            }
        }
    }

}
