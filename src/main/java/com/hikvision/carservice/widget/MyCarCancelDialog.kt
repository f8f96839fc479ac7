/*
 * One-button notice dialog with an optional title, a message and an image, closed through a
 * fixed-text button that reports to an optional listener. Values chained in through setTitle,
 * setMessage, setImg and isShowTitle(Boolean) are read only by initView during onCreate, so they
 * must be set before the first show; later calls change what the getters return but not the
 * screen.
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
import com.hikvision.carservice.ui.ext.show

class MyCarCancelDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    private lateinit var btnClose: TextView
    private lateinit var titleTv: TextView
    private lateinit var contentTv: TextView
    private lateinit var img: ImageView
    var onClickBottomListener: OnClickBottomListener? = null
    private var message: String? = null
    private var title: String? = null
    /**
     * 0 means no custom image; setImg replaces it with a resource id used as the image background.
     */
    private var imgId: Int? = 0
    /**
     * Defaults to false, so the title view starts hidden unless isShowTitle(true) is called; the
     * no-argument isShowTitle is its getter.
     */
    private var isShowTitle: Boolean = false

    fun getMessage(): String? {
        return message
    }

    fun getTitle(): String? {
        return title
    }

    fun getImgId(): Int? {
        return imgId
    }

    fun isShowTitle(): Boolean {
        return isShowTitle
    }

    interface OnClickBottomListener {
        fun onNegtiveClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_normal1)
        setCanceledOnTouchOutside(false)
        initView()
        initEvent()
    }

    private fun initEvent() {
        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The button does not dismiss the dialog; with no listener the tap does nothing,
                // and outside touches do not close it either.
                if (onClickBottomListener != null) {
                    onClickBottomListener!!.onNegtiveClick()
                }
            }
        })
    }

    private fun initView() {
        btnClose = findViewById(R.id.btn)
        titleTv = findViewById(R.id.titleTv)
        titleTv.show(isShowTitle)
        btnClose.text = "我知道了"
        img = findViewById(R.id.img)
        contentTv = findViewById(com.hikvision.lc.mcmk.R.id.v1)
        if (!TextUtils.isEmpty(message)) {
            contentTv.text = message
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.text = title
        }
        // With the default 0 the layout's own image stays; after setImg with a nonzero id, that
        // drawable becomes the background.
        if (imgId == null || imgId != 0) {
            img.setBackgroundResource(imgId!!)
        }
    }

    fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): MyCarCancelDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    fun setMessage(message: String): MyCarCancelDialog {
        this.message = message
        return this
    }

    fun setTitle(title: String): MyCarCancelDialog {
        this.title = title
        return this
    }

    fun setImg(img: Int): MyCarCancelDialog {
        this.imgId = img
        return this
    }

    fun isShowTitle(b: Boolean): MyCarCancelDialog {
        this.isShowTitle = b
        return this
    }
}
