/*
 * Binds RewordListBean entries into item_reword rows. Each holder loads the cover image, then sets
 * the title, description and price. A row tap is forwarded to mIOnItemClick with action code 0.
 * The item views are inflated with the parent's context, so the adapter needs no context of its
 * own.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.RewordListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.ImagePipelineConfigUtils

class RewordListAdapter(

    var list: ArrayList<RewordListBean>,
    var mIOnItemClick: IOnItemClick<RewordListBean>,

    ) : RecyclerView.Adapter<RewordListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewordListAdapter.ViewHolder {
        // 创建View视图
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_reword,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewordListAdapter.ViewHolder, position: Int) {
        val bean = list[position]
        holder.setView(position, bean)

    }

    override fun getItemCount(): Int {

        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        private val ivCover = itemView.findViewById<SimpleDraweeView>(R.id.ivCover)
        private val tvDes = itemView.findViewById<TextView>(R.id.tvDes)
        private val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
        private val tvGet = itemView.findViewById<TextView>(R.id.tvGet)

        fun setView(position: Int, bean: RewordListBean) {
            // On every bind, the image URL and a 512 by 512 size go to
            // ImagePipelineConfigUtils.setImgForWh for the cover view, so a recycled row requests
            // the new bean's image.
            ImagePipelineConfigUtils.setImgForWh(ivCover, bean.imgUrl, 512, 512)
            tvTitle.text = bean.title
            tvDes.text = bean.description
            // The price follows a yen sign and two spaces, so a price of 15 shows as "¥  15".
            tvPrice.text = "¥  ${bean.price}"

            // position is the bound position, and code 0 means the whole row was tapped.
            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
            }
        }
    }
}
