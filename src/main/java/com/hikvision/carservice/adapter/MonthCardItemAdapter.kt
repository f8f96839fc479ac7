/*
 * Lists monthly-card packages with at most one selected. The single selPosition field is shared by
 * every holder. When no item is selected yet, the first selectable row to be bound takes the
 * selection. Every bind of the selected row highlights it and calls IOnItemClick, so the listener
 * also fires on rebinds, not only on taps. A tap on a selectable row moves the selection and
 * redraws all rows. A tap on an unselectable row shows its explain text as a toast.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ParkBagNewBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.baselib.util.ToastUtil
import java.util.ArrayList

class MonthCardItemAdapter(var list : ArrayList<ParkBagNewBean>, var mIOnItemClick: IOnItemClick<ParkBagNewBean>) :
    RecyclerView.Adapter<MonthCardItemAdapter.ViewHolder>() {
    /**
     * -1 means nothing is selected. It stays -1 while no bound item has selectable == 1.
     */
    var selPosition =-1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_monthcard,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position,list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvMoney: TextView = itemView.findViewById(com.hikvision.lc.mcmk.R.id.tvMoney)
        private val itemViewCard: View = itemView.findViewById(R.id.mLayout)
        private val tvTag: TextView = itemView.findViewById(R.id.tv_tag)

        fun setView(position: Int,item :ParkBagNewBean) {
            tvMoney.text = item.pkgDesc
            tvTag.text = item.tagName


            val tagName = item.tagName
            // The tag is hidden when tagName is null or empty.
            tvTag.visibility = if (null==tagName||tagName.isEmpty()) View.GONE else View.VISIBLE

             // For example, if items bind in order with selectable values 0, 1, 1, then position 1
             // becomes selected.
             if (selPosition == -1 && item.selectable == 1) {
                 //默认选中第一个可以购买的套餐
                selPosition = position
            }

            if (position == selPosition) {
                itemViewCard.setBackgroundResource(R.drawable.shape_str_ff218ff0_cor_8)
                mIOnItemClick.onItemClick(position, 0, item)
            }else{
                itemViewCard.setBackgroundResource(R.drawable.shape_str_1f777a8c_cor_8)
            }


            itemView.setOnClickListener {
                if (item.selectable == 1) {
                    selPosition = position
                    // Rebinding every row clears the old highlight and makes the newly selected
                    // row call onItemClick during its bind.
                    notifyDataSetChanged()
                }else{
                    //套餐不可购买时
                    ToastUtil.getInstance().showToast(item.explain)
                }

            }

            //套餐不可购买时
            if (item.selectable == 0){
                // This runs last, so an unselectable item's grey background overrides both the
                // highlight and the normal border.
                itemViewCard.setBackgroundResource(R.drawable.shape_so_14777a8c_cor6)
            }
        }
    }
}
