/*
 * Failure notice dialog showing a message, an image and a failure description from
 * dialog_car_au_falise, with one auBtn whose tap goes to an optional listener. Values chained in
 * through setMessage, setImg and setFailInfo are copied into the views only by initView in
 * onCreate, so they must be set before the first show.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.R

class MyCarFailDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    private lateinit var auBtn: ExchangeTextView
    private lateinit var contentTv: TextView
    private lateinit var img: ImageView
    private lateinit var descriptionTv: TextView
    var onClickBottomListener: OnClickBottomListener? = null
    private var message: String? = null
    private var failInfo: String? = null
    /**
     * 0 stands for no custom image and keeps the layout's background.
     */
    private var imgId: Int? = 0

    fun getMessage(): String? {
        return message
    }

    fun getImgId(): Int? {
        return imgId
    }

    fun getFailInfo(): String? {
        return failInfo
    }


    interface OnClickBottomListener {
        fun onNegtiveClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_car_au_falise)
        setCanceledOnTouchOutside(false)
        initView()
        initEvent()
    }

    private fun initEvent() {
        auBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The tap is only forwarded; the dialog is not dismissed here, and outside touches
                // do not close it.
                if (onClickBottomListener != null) {
                    onClickBottomListener!!.onNegtiveClick()
                }
            }
        })
    }

    private fun initView() {
        auBtn = findViewById(R.id.auBtn)
        img = findViewById(R.id.img)
        contentTv = findViewById(com.hikvision.lc.mcmk.R.id.v1)
        descriptionTv = findViewById(R.id.descriptionTv)
        if (!TextUtils.isEmpty(message)) {
            contentTv.text = message
        }
        // Any nonzero id, such as one passed to setImg, becomes the image's background resource;
        // the default 0 skips this.
        if (imgId == null || imgId != 0) {
            img.setBackgroundResource(imgId!!)
        }

        // An unset or empty failInfo leaves descriptionTv with its layout text, the same rule as
        // the message above.
        if (!TextUtils.isEmpty(failInfo)) {
            descriptionTv.text = failInfo
        }
    }

    fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): MyCarFailDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    fun setMessage(message: String): MyCarFailDialog {
        this.message = message
        return this
    }

    fun setImg(img: Int): MyCarFailDialog {
        this.imgId = img
        return this
    }

    fun setFailInfo(failInfo: String): MyCarFailDialog {
        this.failInfo = failInfo
        return this
    }
}
