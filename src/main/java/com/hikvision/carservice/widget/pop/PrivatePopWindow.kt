/*
 * Shows a full-screen privacy-policy consent popup. The constructor inflates the layout and sets
 * the content text, in which the first 《隐私政策》 is a clickable span. Choices go through
 * OnAppealTypeSelectListener.onSelect: 0 for cancel, 1 for confirm and 2 for a tap on the policy
 * link. Cancel and confirm also dismiss the popup, but the link callback does not, so the dialog
 * stays up while the caller opens the policy.
 */
package com.hikvision.carservice.widget.pop

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.hikvision.carservice.R
import com.hikvision.carservice.util.AndroidWorkaround
import com.hikvision.carservice.util.ColorUtil

/**
 * 隐私政策说明
 */
class PrivatePopWindow(activity: AppCompatActivity, listener: OnAppealTypeSelectListener) : PopupWindow() {

    private val mActivity: AppCompatActivity
    private lateinit var listener: OnAppealTypeSelectListener
    private val mContentView: View

    init {
        this.mActivity = activity
        this.listener = listener
        mContentView = LayoutInflater.from(activity).inflate(R.layout.pop_private, null)
        val tvContent = mContentView.findViewById<TextView>(R.id.tvContent)
        val tvCancel = mContentView.findViewById<TextView>(R.id.tvCancel)
        val tvSure = mContentView.findViewById<TextView>(R.id.tvSure)
        tvContent.text = getPrivateStr()
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the link would be dead.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvSure.setOnClickListener {
            listener.onSelect(1)
            dismiss()
        }
        tvCancel.setOnClickListener {
            listener.onSelect(0)
            dismiss()
        }
        isTouchable = true
        isFocusable = true
        // Turning clipping off lets the full-screen window extend beyond the screen bounds, and
        // outside touches do not close it.
        isClippingEnabled = false
        isOutsideTouchable = false

        // 设置弹出窗体显示时的动画
        animationStyle = R.style.fadeInPopWin
        contentView = mContentView
        // 设置弹出窗体的宽和高（全屏）
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun getPrivateStr(): SpannableStringBuilder {

        val str = "我们对《隐私政策》进行了更新，请您在继续使用前点击更新后的《隐私政策》并仔细阅读。\n" +
                "如您同意以上《隐私政策》的全部内容，请点击“同意并继续”，开始使用我们的产品和服务。"

        val builder = SpannableStringBuilder(str)

        // Characters 3 until 9 are "《隐私政策》" in the first sentence ("我们对" is 3 characters and the
        // bracketed title is 6). The later occurrences stay plain, and these offsets must change
        // if the text changes.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener.onSelect(2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link is drawn in the app's blue with no underline, overriding the default
                // link style.
                ds.color = ColorUtil.getInstance().getColor(R.color.color_218ff0)
                ds.isUnderlineText = false
            }
        }, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    fun show() {
        val window: Window = mActivity.window
        val rootView = window.decorView
        var navigationBarHeight = 0
        // The y offset lifts the bottom-anchored popup by the navigation bar height when the
        // device has one, and it stays 0 otherwise.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(mActivity)) {
            navigationBarHeight = AndroidWorkaround.getNavigationBarSize(mActivity).y
        }
        showAtLocation(rootView, Gravity.BOTTOM, 0, navigationBarHeight)
    }

    interface OnAppealTypeSelectListener {
        /**
         * 0取消 1确定 2:《隐私政策》
         */
        fun onSelect(index: Int)
    }

}
