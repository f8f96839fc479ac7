/*
 * Result dialog inflated from dialog_exchange_success that forwards clicks on its details and
 * close buttons to a caller-supplied listener. The handlers read the listener at click time, so it
 * can be set before or after showing; touching outside does not cancel the dialog.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.carservice.R

class ExchangeSuccessDialog(context: Context?) :
    Dialog(context!!, R.style.CustomDialog) {

    var onClickBottomListener: OnClickBottomListener? = null
    private var btnClose: TextView? = null
    private var btnDetails: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exchange_success)
        setCanceledOnTouchOutside(false)
        initView()
        initEvent()
    }

    private fun initEvent() {
        // Details maps to onPositiveClick and close to onNegtiveClick; with no listener set a
        // click does nothing, and neither path dismisses the dialog.
        btnDetails!!.setOnClickListener { v: View? ->
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onPositiveClick()
            }
        }
        btnClose!!.setOnClickListener { v: View? ->
            if (onClickBottomListener != null) {
                onClickBottomListener!!.onNegtiveClick()
            }
        }
    }

    private fun initView() {
        btnClose = findViewById<View>(R.id.btn_close) as TextView
        btnDetails = findViewById<View>(R.id.btn_details) as TextView

    }

    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?): ExchangeSuccessDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    interface OnClickBottomListener {
        /**
         * 点击确定按钮事件
         */
        fun onPositiveClick()

        /**
         * 点击取消按钮事件
         */
        fun onNegtiveClick()
    }
}
