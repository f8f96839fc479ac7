/*
 * Binds coupons to rows showing amount, type, remark, validity and a check icon chosen from each
 * bean's isSelect. A tap only passes the bound position and bean to ISelect. The adapter changes
 * no state itself, so the tick moves only after the callback updates the beans and the rows are
 * rebound.
 */
package com.hikvision.carservice.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ChooseCouponBean

/**
 * 可选优惠券: a tap hands the coupon to ISelect, which sets isSelect; the tick follows isSelect.
 */
class ChooseCouponAdapter(
    var mActivity: Activity,
    var list: List<ChooseCouponBean>,
    var mISelect: ISelect
) : RecyclerView.Adapter<ChooseCouponAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mActivity.layoutInflater.inflate(R.layout.item_choose_coupon, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvAmount: TextView = itemView.findViewById(R.id.tv_amount)
        private val tvType: TextView = itemView.findViewById(R.id.coupon_type)
        private val tvRemark: TextView = itemView.findViewById(R.id.tv_remark)
        private val tvValidDate: TextView = itemView.findViewById(R.id.validate_tv)
        private val ivCheck: ImageView = itemView.findViewById(R.id.ivCheck)

        fun setView(position: Int, bean: ChooseCouponBean) {
            tvAmount.text = bean.couponValueText
            tvType.text = bean.typeName
            tvRemark.text = bean.remark
            tvValidDate.text = bean.validDate
            // Both icons are set on every bind, so a recycled row never keeps an old tick.
            ivCheck.setImageResource(if (bean.isSelect) R.mipmap.icon_conpos_sel else R.mipmap.icon_conpos)
            itemView.setOnClickListener {
                // The position is the one from this bind, not looked up at tap time.
                mISelect.select(position, bean)
            }
        }
    }

    /**
     * Receives the tapped row's position and bean; whether that changes isSelect is up to the
     * implementation.
     */
    interface ISelect {
        fun select(position: Int, item: ChooseCouponBean)
    }
}
