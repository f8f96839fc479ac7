/*
 * Shows a coupon pop-up with a formatted amount and forwards clicks to a caller-supplied listener.
 * Callers chain setCouponAmount and setOnClickBottomListener, then show it; on first show onCreate
 * inflates dialog_coupon, binds the views and wires the handlers. The amount is written to the
 * text only while the views are bound, so it must be set before the first show.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.R

/**
 * context must be non-null; a null value throws at construction because of the !! assertion.
 */
class CouponDialog(context: Context?) :
    Dialog(context!!, R.style.CustomDialog) {
    private var deleteBtn: ImageView? = null
    var onClickBottomListener: OnClickBottomListener? = null

    private var coupon_bg: ImageView? = null
    private var tvTakeCoupon: TextView? = null
    private var amount: Int = 0

    fun getAmount(): Int {
        return amount
    }

    fun setAmount(amount: Int) {
        this.amount = amount
    }

    var tv_coupon_amount: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_coupon)
        setCanceledOnTouchOutside(false)
        // initView must run before initEvent, since the handlers dereference the bound views with
        // !!.
        initView()
        initEvent()
    }

    private fun initEvent() {
        coupon_bg!!.setOnClickListener { v: View ->
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onCheckCouponClick()
            }
        }

        // Neither this handler nor the coupon one dismisses the dialog, so closing is left to the
        // listener; with no listener set a tap does nothing.
        deleteBtn!!.setOnClickListener{
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onDeleteClick()
            }
        }

        tvTakeCoupon?.click {
            dismiss() }

    }

    private fun initView() {
        deleteBtn = findViewById<View>(R.id.btn_close) as ImageView
        coupon_bg = findViewById(R.id.coupon_bg)
        tvTakeCoupon = findViewById(R.id.tvTakeCoupon)
        tv_coupon_amount = findViewById(R.id.tv_coupon_amount)
        tv_coupon_amount?.setText(AppUtil.numFormatSpanNoFlag(context, amount))
    }

    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?): CouponDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }
    fun setCouponAmount(amount: Int): CouponDialog {
        this.amount = amount
        return this
    }

    interface OnClickBottomListener {

        fun onCheckCouponClick()
        fun onDeleteClick()
    }
}
