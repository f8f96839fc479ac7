/*
 * Shows a dialog that cannot be closed by touching outside it. It has a fixed success image and
 * three buttons: btn1 for checking the coupon, btn2 for going to park, btn3 for closing. Each
 * button forwards its tap to one method of onClickBottomListener. All view lookup and styling
 * happens once in initView from onCreate, so the first button's color, background and label are
 * always the ones set there. The setters return the dialog so they can be chained before show.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.BindQrCodeBean
import com.hikvision.carservice.ui.ext.getResColor

class ScanCouponDialog(context: Context?) : Dialog(context!!, R.style.CustomDialog) {

    private var checkCouponBtn: TextView? = null
    private var goParkBtn: TextView? = null
    private var deleteBtn: ImageView? = null

    private var bindQrCodeBean: BindQrCodeBean? = null

    private var isSuccess = true
    var onClickBottomListener: OnClickBottomListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scan_coupon)
        setCanceledOnTouchOutside(false)
        // initView must precede initEvent, because initEvent dereferences the buttons with !!.
        initView()
        initEvent()
    }

    private fun initEvent() {
        checkCouponBtn!!.setOnClickListener {
            onClickBottomListener?.onCheckCouponClick()
        }
        goParkBtn!!.setOnClickListener {
            onClickBottomListener?.onGoParkClick()
        }
        deleteBtn!!.setOnClickListener {
            onClickBottomListener?.onDeleteClick()
        }
    }

    private fun initView() {
        checkCouponBtn = findViewById<View>(R.id.btn1) as TextView
        goParkBtn = findViewById<View>(R.id.btn2) as TextView
        deleteBtn = findViewById<View>(R.id.btn3) as ImageView
        val imageView = findViewById<View>(R.id.tv_img) as ImageView
        // Glide gets the application instance instead of the dialog's context, so the request is
        // tied to the application's lifecycle and not to the activity showing this dialog.
        Glide.with(MyApplication.instances).load(R.mipmap.coupon_success_img).into(imageView)
        // These calls override whatever text color, background and label the layout gives btn1.
        checkCouponBtn!!.setTextColor(context.getResColor(R.color.white))
        checkCouponBtn!!.setBackgroundResource(R.drawable.shape_so_218ff0_cor_6)
        checkCouponBtn?.text = "去看看"
    }

    /**
     * The click lambdas read onClickBottomListener at tap time, so it can be set before or after
     * the dialog is created.
     */
    fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): ScanCouponDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }


    fun setSuccessState(b: Boolean): ScanCouponDialog {
        isSuccess = b
        return this
    }

    fun setData(): ScanCouponDialog {
        bindQrCodeBean = bindQrCodeBean
        return this
    }

    interface OnClickBottomListener {
        fun onCheckCouponClick()

        /**
         * 点击了去停车按钮
         */
        fun onGoParkClick()

        fun onDeleteClick()
    }
}
