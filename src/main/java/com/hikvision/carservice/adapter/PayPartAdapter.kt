/*
 * Shows HomePartOrderBean parking orders in item_pay_part rows. onBindViewHolder passes each bean
 * to the inner ViewHolder, which writes the date, plate and park name. It then fills a state cell
 * whose text, color and trailing arrow depend on the order state. A row tap is reported through
 * mIOnItemClick with action code 0.
 */
package com.hikvision.carservice.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.HomePartOrderBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.ColorUtil

class PayPartAdapter(

    var mActivity: AppCompatActivity,
    var list: ArrayList<HomePartOrderBean>,
    var mIOnItemClick: IOnItemClick<HomePartOrderBean>,

    ) : RecyclerView.Adapter<PayPartAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayPartAdapter.ViewHolder {
        // 创建View视图
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_pay_part,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: PayPartAdapter.ViewHolder, position: Int) {
        val bean = list[position]
        holder.setView(position, bean)

    }

    override fun getItemCount(): Int {

        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
        private val tvCarCode = itemView.findViewById<TextView>(R.id.tvCarCode)
        private val tvAddress = itemView.findViewById<TextView>(R.id.tvAddress)
        private val tvState = itemView.findViewById<TextView>(R.id.tvState)

        fun setView(position: Int, bean: HomePartOrderBean) {
            // Dashes in the entry time become dots, so "YYYY-MM-DD" shows as "YYYY.MM.DD". A null
            // time leaves the text null.
            tvDate.text = bean.enterTime?.replace("-", ".")
            tvCarCode.text = bean.plate
            tvAddress.text = bean.parkName
            // state collects the text for tvState and is written once at the end, after the branch
            // has chosen it.
            var state: CharSequence? = ""
            // An empty or null state shows the fixed pay label "去支付".
            if (TextUtils.isEmpty(bean.state)) {
                state = "去支付"
            } else {
                // An ongoing parking order ("停车中") shows its own state text in the color_FF2F2F2F
                // color with the grey right-arrow drawable.
                if (bean.state == "停车中") {
                    tvState.setTextColor(ColorUtil.getInstance().getColor(R.color.color_FF2F2F2F))
                    state = bean.state
                    tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, itemView.context.getDrawable(R.mipmap.ic_right_arrow_grey), null)
                } else {
                    tvState.setTextColor(ColorUtil.getInstance().getColor(R.color.color_FFF12D39))
                    // Any other non-empty state shows the fee instead, formatted by
                    // AppUtil.numFormatSpan from its toInt() value, or an empty text when
                    // parkingFee is null. The ic_right_arrow_red drawable goes on the right.
                    state = if (bean.parkingFee == null) {
                        ""
                    } else {
                        AppUtil.numFormatSpan(itemView.context, bean.parkingFee.toInt())
                    }
                    tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, itemView.context.getDrawable(R.mipmap.ic_right_arrow_red), null)
                }
            }
            tvState.text = state
            // position is the one bound here, and action code 0 marks a tap on the whole row.
            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
            }

        }
    }
}
