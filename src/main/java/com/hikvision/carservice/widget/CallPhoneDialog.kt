/*
 * Two-button confirmation dialog whose message, button labels and reminder-image visibility are
 * set through chained setters. Setters only store values. refreshView copies them onto the views
 * in onCreate and again on every show, skipping empty texts so the layout defaults remain. Clicks
 * go to an optional OnClickBottomListener, and payDialog builds a ready-made paid/not-paid prompt
 * on top of this.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.hikvision.carservice.R

class CallPhoneDialog(context: Context?) : Dialog(context!!, R.style.CustomDialog) {
    var message: SpannableStringBuilder? = null
        private set
    var okStr: String? = null
        private set
    var notStr: String? = null
        private set
    var onClickBottomListener: OnClickBottomListener? = null
    private lateinit var tvContent: TextView
    private lateinit var btnClose: TextView
    private lateinit var btnExchange: TextView
    /**
     * Held nullable, and refreshView touches it only when the lookup found a view.
     */
    private var imgRemind: ImageView? = null
    var showImage = false
        private set
    companion object{
        /**
         * Presets the message and labels and wraps the caller's listener, so either button first
         * dismisses the dialog and then forwards the click.
         */
        fun payDialog(context: Context,clickBottomListener: OnClickBottomListener){

            val callPhoneDialog = CallPhoneDialog(context)
            callPhoneDialog.setMessage(SpannableStringBuilder("是否支付完成"))
                .setOk("已支付")
                .setNot("未支付")
                .setOnClickBottomListener(object : OnClickBottomListener {
                    override fun onPositiveClick() {
                        callPhoneDialog.dismiss()
                        clickBottomListener.onPositiveClick()
                    }
                    override fun onNegtiveClick() {
                        callPhoneDialog.dismiss()
                        clickBottomListener.onNegtiveClick()
                    }
                })
                .show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_call_phone)
        setCanceledOnTouchOutside(false)
        initView()
        // On the first show, Dialog.show runs onCreate before this class's show override refreshes
        // again. Values set before show therefore appear, while values set after show appear only
        // on the next show.
        refreshView()
        initEvent()

    }

    private fun initEvent() {
        // The exchange button is the positive action and the close button the negative one;
        // neither dismisses the dialog by itself.
        btnExchange.setOnClickListener {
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
        tvContent = findViewById(com.hikvision.lc.mcmk.R.id.tv_content)
        btnClose = findViewById(R.id.btn_close)
        btnExchange = findViewById(com.hikvision.lc.mcmk.R.id.btn_exchange)
        imgRemind = findViewById(R.id.img_remind)
    }

    override fun show() {
        super.show()
        refreshView()
    }

    private fun refreshView() {
        // TextUtils.isEmpty is true for null or empty, so unset values keep the layout's text.
        if (!TextUtils.isEmpty(message)) {
            tvContent.text = message
        }
        if (!TextUtils.isEmpty(okStr)) {
            btnExchange.text = okStr
        }
        if (!TextUtils.isEmpty(notStr)) {
            btnClose.text = notStr
        }
        if (imgRemind != null) {
            imgRemind?.isVisible = showImage
        }
    }

    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?): CallPhoneDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    fun setMessage(message: SpannableStringBuilder): CallPhoneDialog {
        this.message = message
        return this
    }

    fun setOk(okStr: String): CallPhoneDialog {
        this.okStr = okStr
        return this
    }

    /**
     * notStr is stored and applied to the close button by refreshView.
     */
    fun setNot(notStr: String): CallPhoneDialog {
        this.notStr = notStr
        return this
    }

    /**
     * Like the other setters, this only stores the flag; it takes effect at the next refreshView.
     */
    fun showImg(b: Boolean): CallPhoneDialog {
        this.showImage = b
        return this
    }

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }
}
