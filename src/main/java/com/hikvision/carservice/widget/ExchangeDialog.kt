/*
 * Confirmation dialog that shows a caller-supplied styled message, with exchange and close buttons
 * whose clicks go to a listener. setMessage stores the message and refreshView pushes it to the
 * text view, both in onCreate and on every show, so a message changed between shows is displayed.
 * Neither button dismisses the dialog itself.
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

class ExchangeDialog(context: Context?) :
    Dialog(context!!, R.style.CustomDialog) {

    var onClickBottomListener: OnClickBottomListener? = null
    private var tvContent: TextView? = null
    private var btnClose: TextView? = null
    private var btnExchange: TextView? = null
    private var message: SpannableStringBuilder? = null
    fun getMessage(): SpannableStringBuilder? {
        return message
    }

    fun setMessage(message: SpannableStringBuilder): ExchangeDialog {
        this.message = message
        return this
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exchange)
        setCanceledOnTouchOutside(false)
        // initView runs first because refreshView and initEvent dereference the bound views with
        // !!.
        initView()
        refreshView()
        initEvent()
    }

    private fun initEvent() {
        btnExchange!!.setOnClickListener { v: View? ->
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
        tvContent = findViewById<View>(R.id.tv_content) as TextView
        btnClose = findViewById<View>(R.id.btn_close) as TextView
        btnExchange = findViewById<View>(R.id.btn_exchange) as TextView
    }

    // 刷新信息
    private fun refreshView() {
        // A null or empty message leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(message)) {
            tvContent!!.setText(message)
        }
    }

    // 若想动态更改显示内容，则必须重写show，在show方法中执行刷新view方法
    override fun show() {
        // super.show runs onCreate on the first display, so refreshView runs twice then; on later
        // shows only this call updates the text.
        super.show()
        refreshView()
    }

    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?): ExchangeDialog {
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
