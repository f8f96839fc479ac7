/*
 * Builds the rows of a "My" list from RecycleItemBean entries. Each bean's type picks a content
 * row or a divider row. Binding fills the row's text view and icons. Taps go to the shared
 * IOnItemClick callback with the row's position and flag 0.
 */
package com.hikvision.carservice.ui.my.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.model.RecycleItemBean
import java.util.ArrayList

/**我的
 *标题 描述
 */
class ListItemAdapter(var list: ArrayList<RecycleItemBean>, var mIOnItemClick: IOnItemClick<RecycleItemBean>?) :
    RecyclerView.Adapter<ListItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // View type 0 inflates the content row; any other value, for example 1, inflates the
        // divider layout instead.
        return when (viewType) {
            0 -> return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_list_my_center, parent, false)
            )
            else -> ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_list_devider, parent, false)
            )
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.setView(position, bean)
    }

    /**
     * The view type comes straight from the bean, so the type in the list decides which layout
     * onCreateViewHolder builds for that position.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setView(position: Int, bean: RecycleItemBean) {
            // A non-zero resId draws the bean's icon on the left of tvItem and a grey arrow on the
            // right; zero leaves the drawables as they are.
            if (bean.resId != 0) {
                (itemView.findViewById<View>(R.id.tvItem) as TextView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        itemView.findViewById<TextView>(R.id.tvItem)?.context?.getDrawable(bean.resId),
                        null,
                        itemView.findViewById<TextView>(R.id.tvItem)?.context?.getDrawable(R.mipmap.ic_right_arrow_grey),
                        null
                    )
                // The position captured here is the one current at bind time, and it is what the
                // callback receives.
                itemView.setOnClickListener {
                    mIOnItemClick?.onItemClick(position, 0, bean)
                }
            }

            // A null or empty description leaves the text and the read marker unchanged.
            if (!bean.description.isNullOrEmpty()) {
                (itemView.findViewById<View>(R.id.tvItem) as TextView).text = bean.description
                // This replaces any listener set in the resId branch, with identical arguments.
                itemView.setOnClickListener {
                    mIOnItemClick?.onItemClick(position, 0, bean)
                }
                // Passes bean.isMessage to the show extension for the isReadTv view.
                itemView.findViewById<TextView>(com.hikvision.lc.mcmk.R.id.isReadTv).show(bean.isMessage)
            }
        }
    }
}
