/*
 * Binds ResultCoupon records to item_list_packing_coupon cards that show plate, amount, type name,
 * validity and an expandable usage note. couponState picks between enabled styling with the
 * layout's own backgrounds and greyed, disabled styling for used or expired coupons.
 * defaultBackground remembers each card view's original background in a view tag. A recycled card
 * greyed by state 2 or 3 can then be restored when it is later bound to an active coupon.
 */
package com.hikvision.carservice.ui.my.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.ResultCoupon

class ParckingCouponAdapter(var list:ArrayList<ResultCoupon>):BaseQuickAdapter<ResultCoupon, BaseViewHolder>(R.layout.item_list_packing_coupon)   {

    override fun convert(holder:BaseViewHolder, item: ResultCoupon) {

        val tvPlateNo = holder.getView<TextView>(com.hikvision.lc.mcmk.R.id.name_tv)
        tvPlateNo.text = item.specifiedPlate.toString() // 指定车牌

        holder.setText(R.id.tv_amount,item.couponValueText) // 优惠额度
        val tvCouponTag = holder.getView<TextView>(R.id.coupon_type)
        tvCouponTag.text = item.typeName // 优惠券名称
        holder.setText(com.hikvision.lc.mcmk.R.id.validate_tv,item.validDate)

        // The expanded flag lives only in this bind's click closure and starts false; each tap
        // flips the note's visibility and swaps the arrow icon between up and down.
        var isExplain = false
        holder.getView<ConstraintLayout>(R.id.const_use_msg).setOnClickListener {
            isExplain = !isExplain
            holder.getView<TextView>(R.id.tv_use_message).visibility = if (isExplain)View.VISIBLE else View.GONE
            holder.getView<ImageView>(R.id.img_use).setImageResource(if (isExplain) R.mipmap.down_gray_up else R.mipmap.down_gray)
        }

        var useMsg :String?=null
        // The park list is preferred; the scope text is used only when suitableParks is null.
        if (item.suitableParks == null){
            useMsg = item.suitableScopes

        }else{
            useMsg = item.suitableParks
        }
        holder.setText( R.id.tv_use_message,useMsg)  // 停车场详情
        val couponUseTv = holder.getView<TextView>(R.id.use_btn)
        // Both defaults are captured before the state switch below replaces any background, so the
        // first bind of a view records the layout's original drawable.
        val bgDefault = defaultBackground(holder.getView(R.id.const_bg))
        val borderDefault = defaultBackground(holder.getView(R.id.const_border))

        // States 2 and 3 swap in grey backgrounds; state 1 restores the layout's own backgrounds.
        when (item.couponState) {
            1 -> {
                couponUseTv.isEnabled = true
                tvPlateNo.isEnabled = true
                tvCouponTag.isEnabled = true
                holder.getView<View>(R.id.const_bg).background = bgDefault
                holder.getView<View>(R.id.const_border).background = borderDefault
                holder.getView<View>(com.hikvision.lc.mcmk.R.id.name_tv).isEnabled = true
                holder.getView<View>(R.id.tv_amount).isEnabled = true
                holder.getView<View>(R.id.use_message).isEnabled = true
                couponUseTv.text = "未使用"
            }
            2 -> {  // 已使用
                couponUseTv.isEnabled = false
                tvPlateNo.isEnabled = false
                tvCouponTag.isEnabled = false
                holder.getView<View>(R.id.const_bg).setBackground(couponUseTv.context.resources.getDrawable(R.drawable.corner_backg_eeeff1,null))
                holder.getView<View>(R.id.const_border).setBackgroundResource(R.mipmap.coupon_bg_grey)
                holder.getView<View>(com.hikvision.lc.mcmk.R.id.name_tv).isEnabled = false
                holder.getView<View>(R.id.tv_amount).isEnabled = false
                holder.getView<View>(R.id.use_message).isEnabled = false
                couponUseTv.text = "已使用"
            }
            3 -> {  // 已过期
                couponUseTv.isEnabled = false
                tvPlateNo.isEnabled = false
                tvCouponTag.isEnabled = false
                holder.getView<View>(R.id.const_bg).setBackground(couponUseTv.context.resources.getDrawable(R.drawable.corner_backg_eeeff1,null))
                holder.getView<View>(R.id.const_border).setBackgroundResource(R.mipmap.coupon_bg_grey)
                holder.getView<View>(com.hikvision.lc.mcmk.R.id.name_tv).isEnabled = false
                holder.getView<View>(R.id.tv_amount).isEnabled = false
                holder.getView<View>(R.id.use_message).isEnabled = false
                couponUseTv.text = "已过期"
            }
            else -> {
                couponUseTv.isEnabled = true
                tvPlateNo.isEnabled = true
                tvCouponTag.isEnabled = false
                couponUseTv.text = ""
            }
        }

    }

    /**
     * Caches the view's background in a one-element array stored under the tag key const_bg on
     * that same view. The array lets a null background be remembered and told apart from a view
     * that has no tag yet. The const_bg and const_border views share this key without clashing,
     * because tags are stored per view.
     */
    private fun defaultBackground(view: View): Drawable? {
        val kept = view.getTag(R.id.const_bg) as? Array<*>
            ?: arrayOf(view.background).also { view.setTag(R.id.const_bg, it) }
        return kept[0] as Drawable?
    }
}
