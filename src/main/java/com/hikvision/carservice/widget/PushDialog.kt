/*
 * Shows a centered dialog with one image and a close button, and forwards taps on them to
 * onClickBottomListener. The image URL and the listener come from chained setters. The URL is read
 * only in initView, which runs from onCreate on the first show, so setImgBg has to be called
 * before the first show to take effect. With no listener set, taps do nothing.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.hikvision.carservice.R
import com.hikvision.carservice.util.GlideUtil

class PushDialog(context: Context?)  :Dialog(context!!, R.style.CustomDialog){

    private var deleteBtn: ImageView? = null
    private var bagLayout: ImageView? = null
    var onClickBottomListener: OnClickBottomListener? = null
    private var imgUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_push)
        setCanceledOnTouchOutside(false)
        // initView must run before initEvent, because initEvent dereferences the views that
        // initView looks up with !!.
        initView()
        initEvent()
        // The attributes are changed on a copy and then assigned back, so the window applies the
        // centered gravity.
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        dialogWindow?.attributes = lp
    }

    private fun initEvent() {
        bagLayout!!.setOnClickListener {
            onClickBottomListener?.onCheckCouponClick()
        }
        deleteBtn!!.setOnClickListener {
            onClickBottomListener?.onDeleteClick()
        }
    }

    private fun initView() {
        deleteBtn = findViewById<View>(R.id.btn2) as ImageView
        bagLayout = findViewById(R.id.bagLayout)
        // With a null or empty URL, no load is started and the image view keeps what its layout
        // defines.
        if (!imgUrl.isNullOrEmpty()) {
            GlideUtil.LoadCustomCornersImage(
                context,
                imgUrl,
                R.color.color_e,
                bagLayout,
                6
            )
        }
    }

    /**
     * The click lambdas read onClickBottomListener when a tap happens, so this setter also works
     * after the dialog is shown.
     */
    fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): PushDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    fun setImgBg(imgUrl: String): PushDialog {
        this.imgUrl = imgUrl
        return this
    }

    fun getImgUrl(): String? {
        return imgUrl
    }

    interface OnClickBottomListener {
        fun onCheckCouponClick()

        fun onDeleteClick()
    }
}
