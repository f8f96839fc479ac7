package com.hikvision.carservice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.inner.IOnItemClick

/**
 * 服务管家功能列表: icon and name of each service.
 */
class ServiceListAdapter(
    var mContext: Context,
    var list: List<ServiceListBean>,
    var mIOnItemClick: IOnItemClick<ServiceListBean>
) : RecyclerView.Adapter<ServiceListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_topservice, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)

        fun setView(position: Int, bean: ServiceListBean) {
            tvTitle.text = bean.name
            Glide.with(mContext).load(bean.icon).into(ivIcon)
            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
            }
        }
    }
}
