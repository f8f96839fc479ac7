/*
 * Binds RecycleItemBean entries to receipt list rows, using the same scheme as the "My" list
 * adapter but without a read marker. The bean's type chooses between a receipt line layout and a
 * divider. Binding sets the icon, arrow and description of tvItem. Clicks report the bound
 * position with flag 0 to the optional IOnItemClick.
 */
package com.hikvision.carservice.ui.my.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.my.model.RecycleItemBean
import java.util.ArrayList

/**我的
 *标题 描述
 */
class ListItemReceiptAdapter(
    var list: ArrayList<RecycleItemBean>,
    var mIOnItemClick: IOnItemClick<RecycleItemBean>?
) :
    RecyclerView.Adapter<ListItemReceiptAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Type 0 gives item_list_receipt_line; every other type falls through to
        // item_list_devider.
        return when (viewType) {
            0 -> return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_list_receipt_line, parent, false)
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
     * The view type is taken from the bean itself, so changing a bean's type changes which layout
     * its row uses.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setView(position: Int, bean: RecycleItemBean) {
            // The left icon and the right grey arrow are applied only when resId is non-zero.
            if (bean.resId != 0) {
                (itemView.findViewById<View>(R.id.tvItem) as TextView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        itemView.findViewById<TextView>(R.id.tvItem)?.context?.getDrawable(bean.resId),
                        null,
                        itemView.findViewById<TextView>(R.id.tvItem)?.context?.getDrawable(R.mipmap.ic_right_arrow_grey),
                        null
                    )
                // The click listener is attached only inside these branches, so a bean with resId
                // 0 and no description gets none here.
                itemView.setOnClickListener {
                    mIOnItemClick?.onItemClick(position, 0, bean)
                }
            }

            // A null or empty description skips both the text update and this listener.
            if (!bean.description.isNullOrEmpty()) {
                (itemView.findViewById<View>(R.id.tvItem) as TextView).text = bean.description
                itemView.setOnClickListener {
                    mIOnItemClick?.onItemClick(position, 0, bean)
                }
            }
        }
    }
}
