/*
 * Modal confirmation dialog with a message area and two buttons whose taps go to an optional
 * listener. Callers chain setMessage and setOnClickBottomListener_2 before the first show, since
 * onCreate, which Dialog runs on that first show, is the only place the message is copied into the
 * view.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.hikvision.carservice.R

class MonthCancelDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    private lateinit var btnDetails: TextView
    private lateinit var btnClose: TextView
    private lateinit var contentTv: TextView
    var onClickBottomListener: OnClickBottomListener? = null
    /**
     * Styled text for content_tv, writable only through the chaining setMessage.
     */
    var message: SpannableStringBuilder? = null
        private set

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_month_cancel)
        setCanceledOnTouchOutside(false)
        initView()
        initEvent()
    }

    private fun initEvent() {
        btnDetails.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Neither button dismisses the dialog itself; with no listener set a tap does
                // nothing, and outside touches are turned off, so the listener decides when it
                // closes.
                if (onClickBottomListener != null) {
                    onClickBottomListener!!.onPositiveClick()
                }
            }
        })


        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (onClickBottomListener != null) {
                    onClickBottomListener!!.onNegtiveClick()
                }
            }
        })
    }

    private fun initView() {
        btnClose = findViewById(R.id.btn_close)
        btnDetails = findViewById(R.id.btn_details)
        contentTv = findViewById(R.id.content_tv)

        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            contentTv.text = message
        }

    }

    fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): MonthCancelDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    fun setMessage(message: SpannableStringBuilder): MonthCancelDialog {
        this.message = message
        return this
    }
}
