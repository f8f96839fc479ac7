/*
 * Shows a fixed warning that account cancellation cannot be undone, with two buttons whose clicks
 * are forwarded to an optional OnClickBottomListener. The listener is read at click time, so it
 * may be set before or after show, and neither button dismisses the dialog itself.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.hikvision.carservice.R

/**
 * The !! assertion makes a null context throw here.
 */
class AccountCancelDialog(context: Context?) : Dialog(context!!, R.style.CustomDialog) {

    var onClickBottomListener: OnClickBottomListener? = null
    private lateinit var btnClose: TextView
    private lateinit var btnDetails: TextView
    private lateinit var contentTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_account_cancel)
        setCanceledOnTouchOutside(false)
        initView()
        initEvent()

    }

    private fun initEvent() {
        // The details button maps to onPositiveClick and the close button to onNegtiveClick; with
        // no listener set, clicks do nothing.
        btnDetails.setOnClickListener {
            if (onClickBottomListener != null) {
                onClickBottomListener?.onPositiveClick()
            }
        }
        btnClose.setOnClickListener {
            if (onClickBottomListener != null) {
                onClickBottomListener?.onNegtiveClick()
            }
        }
    }
    private fun initView() {
        btnClose = findViewById(R.id.btn_close)
        btnDetails = findViewById(R.id.btn_details)
        contentTv = findViewById(R.id.content_tv)
        // Set in code, this text replaces whatever the layout holds.
        contentTv.text = "账号注销后将无法恢复\n请谨慎操作"
    }

    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?): AccountCancelDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }
}
