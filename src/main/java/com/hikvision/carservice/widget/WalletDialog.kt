/*
 * Shows a modal wallet dialog whose body text and confirm-button label come from chained setters,
 * and forwards button taps to a listener. The setters only store values in fields. onCreate binds
 * the views, copies those values in and wires the buttons. Every show() call copies the values
 * again, so values set before a later show are displayed then. Taps go to onClickBottomListener,
 * which can be assigned directly or through the chained setter.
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

class WalletDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    private lateinit var tvContent: TextView
    private lateinit var btnClose: TextView
    private lateinit var btnExchange: TextView
    /**
     * Null until setMessage is called. While it is null or empty, refreshView leaves the layout's
     * own text in place.
     */
    private var messageValue: SpannableStringBuilder?=null
    private var okStrValue: String?=null
    var onClickBottomListener: OnClickBottomListener?=null

    interface OnClickBottomListener {
        fun onPositiveClick()

        fun onNegtiveClick()
    }


    val message: SpannableStringBuilder?
        get() = messageValue

    val okStr: String?
        get() = okStrValue



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wallet)
        // A tap outside the dialog window does not dismiss it.
        setCanceledOnTouchOutside(false)
        // initView must run before refreshView and initEvent, because both read the lateinit view
        // fields and would throw if those were still unassigned.
        initView()
        refreshView()
        initEvent()
    }

    private fun initEvent() {
        btnExchange.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Neither handler dismisses the dialog, so the listener must close it if that is
                // wanted.
                if (onClickBottomListener != null) {
                    onClickBottomListener!!.onPositiveClick()
                }
            }
        })
        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onClickBottomListener != null) {
                    onClickBottomListener!!.onNegtiveClick()
                }
            }
        })
    }

    private fun initView() {
        tvContent = findViewById(com.hikvision.lc.mcmk.R.id.tv_content)
        btnClose = findViewById(R.id.btn_close)
        btnExchange = findViewById(com.hikvision.lc.mcmk.R.id.btn_exchange)
    }

    override fun show() {
        super.show()
        // The first show() runs onCreate before this point, so the views are already bound. Later
        // calls re-apply values that were set after creation.
        refreshView()
    }

    private fun refreshView() {
        // TextUtils.isEmpty is true for null and for zero length, so unset or empty values never
        // overwrite the layout text.
        if (!TextUtils.isEmpty(messageValue)) {
            tvContent.setText(messageValue)
        }
        if (!TextUtils.isEmpty(okStrValue)) {
            btnExchange.setText(okStrValue)
        }
    }

    /**
     * Returns this for chaining. Passing null clears the listener, and the buttons then do
     * nothing.
     */
    fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): WalletDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }


    fun setMessage(message: SpannableStringBuilder): WalletDialog {
        this.messageValue = message
        return this
    }

    fun setOk(okStr: String): WalletDialog {
        this.okStrValue = okStr
        return this
    }


}
