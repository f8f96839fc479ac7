/*
 * Lists package options in a RecyclerView, with a single selection held in selPosition. Each bind
 * fills the title and tag. If nothing is chosen yet, the first selectable item bound becomes the
 * selection. The selected row gets a highlighted border and is reported to mIOnItemClick with type
 * 0. Tapping a selectable row moves selPosition and redraws every row, and the row reports itself
 * on rebind. Tapping an unselectable row toasts its explain text.
 */
package com.hikvision.carservice.ui.my.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ParkBagNewBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.baselib.util.ToastUtil

import java.text.DecimalFormat

class MonthCardItemAdapter(
    var list: ArrayList<ParkBagNewBean>,
        var mIOnItemClick: IOnItemClick<ParkBagNewBean>
) : RecyclerView.Adapter<MonthCardItemAdapter.ViewHolder>() {
    /**
     * -1 means nothing is chosen; the value is set during binding or by a tap.
     */
    var selPosition: Int = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_monthcard, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.setView(position, item)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        private val tvMoney = itemView.findViewById<TextView>(R.id.tvMoney)
        private val itemViewCard = itemView.findViewById<View>(R.id.mLayout)
        private val tvTag: TextView = itemView.findViewById<TextView>(R.id.tv_tag)
        @SuppressLint("NotifyDataSetChanged")
        fun setView(position: Int, item: ParkBagNewBean) {
            // Example: duration 3 with bagType 1 gives "3天"; with any other bagType, such as 2, it
            // gives "3个月".
            tvTitle.text = "${item.duration}${
                if (item.bagType==1){
                    "天"
                }else{
                    "个月"
                }
            }"
            tvMoney.text = DecimalFormat("0.00").format(item.price / 100.0f)
            tvMoney.text = item.pkgDesc
            tvTag.text = item.tagName;
            tvTag.visibility = if (!item.tagName.isNullOrEmpty()) View.VISIBLE else View.GONE;
            // The default depends on bind order: it is the first selectable row actually bound,
            // which is not necessarily the lowest selectable index.
            if (selPosition==-1){
                if (item.selectable == 1) {
                    selPosition = position;
                }
            }
            if(selPosition == position){
                itemViewCard.setBackgroundResource(R.drawable.shape_str_ff218ff0_cor_8)
                // This runs on every bind of the selected row, so the listener can hear the same
                // position again after each refresh or scroll back.
                mIOnItemClick.onItemClick(position,0, item)
            }else {
                itemViewCard.setBackgroundResource(R.drawable.shape_str_1f777a8c_cor_8)
            }

            itemView.setOnClickListener{
                if (item.selectable==1){
                    selPosition = position
                    // A full refresh removes the old row's highlight and lets the new row
                    // highlight itself and report on rebind.
                    notifyDataSetChanged()
                }else{
                    ToastUtil.getInstance().showToast(item.explain)
                }
            }
            // Applied last, so unselectable rows get this background over either border set above.
            if (item.selectable == 0){
                itemViewCard.setBackgroundResource(R.drawable.shape_so_14777a8c_cor6)
            }
        }

    }
}
