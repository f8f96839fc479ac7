/*
 * Binds service entries into rows that show a title and an icon, loaded through GlideUtil with a
 * local placeholder. The placeholder is chosen by the entry's name and kept in one adapter-wide
 * field. Clicking a row reports its position, a fixed type of 3 and the bean to mIOnItemClick.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.GlideUtil

/**
 *充值、月卡、缴费、账单.适配
 */
class ServiceTopAdapter(var mActivity: AppCompatActivity,
                        var list: MutableList<ServiceListBean>,
                        var mIOnItemClick: IOnItemClick<ServiceListBean>) : RecyclerView.Adapter<ServiceTopAdapter.ViewHolder>(){
    /**
     * All view holders share this field. It starts at 0, and a name that matches none of the cases
     * keeps the value set for the previously bound row.
     */
    var placeholder = 0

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

            // "充值" and "月卡" share the same placeholder resource.
            when (bean.name) {
                "充值", "月卡" -> {
                    placeholder = R.mipmap.yueka_ic
                }
                "缴费" -> {
                    placeholder = R.mipmap.bindcar_ic
                }
                "账单" -> {
                     placeholder = R.mipmap.order_ic
                }
            }

            // The same resource is passed in both image slots after the target view.
            GlideUtil.LoadImage(
                this@ServiceTopAdapter.mActivity,
                bean.icon,
                ivIcon,
                placeholder,
                placeholder
            )

            // position is the index captured when the row was bound.
            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position,3,bean)
            }


        }
    }
}
