/*
 * Presents a full-screen popup that lists six appeal types and reports the chosen one to a
 * listener as an index. The secondary constructor inflates the layout, maps tvType1 through
 * tvType6 to indices 0 through 5, and configures the window. show() then anchors the popup at the
 * bottom of the activity's decor view, raised above the navigation bar when the device has one.
 * Each pick notifies the listener and then dismisses the popup. A tap on the root view that no
 * option row handles also dismisses it.
 */
package com.hikvision.carservice.widget.pop

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.hikvision.carservice.R
import com.hikvision.carservice.util.AndroidWorkaround

/**
 * function:申诉业务选择PopupWindow
 *
 */
class AppealTypePopWindow() : PopupWindow() {
    private lateinit var mContentView: View
    private lateinit var mActivity: AppCompatActivity
    private lateinit var listener: OnAppealTypeSelectListener

    /**
     * Only this constructor assigns mActivity, listener and mContentView. An instance made with
     * the empty primary constructor would throw when show() reads mActivity.
     */
    constructor(activity: AppCompatActivity, listener: OnAppealTypeSelectListener) : this() {
        this.mActivity = activity
        this.listener = listener
        mContentView = LayoutInflater.from(activity).inflate(R.layout.pop_appeal_type, null)
        val tv1 = mContentView.findViewById<TextView>(R.id.tvType1)
        val tv2 = mContentView.findViewById<TextView>(R.id.tvType2)
        val tv3 = mContentView.findViewById<TextView>(R.id.tvType3)
        val tv4 = mContentView.findViewById<TextView>(R.id.tvType4)
        val tv5 = mContentView.findViewById<TextView>(R.id.tvType5)
        val tv6 = mContentView.findViewById<TextView>(R.id.tvType6)
        tv1.setOnClickListener {
            // The listener receives the index before the popup closes. For example, tapping
            // tvType4 reports 3.
            listener.onSelect(0)
            dismiss()
        }
        tv2.setOnClickListener {
            listener.onSelect(1)
            dismiss()
        }
        tv3.setOnClickListener {
            listener.onSelect(2)
            dismiss()
        }
        tv4.setOnClickListener {
            listener.onSelect(3)
            dismiss()
        }
        tv5.setOnClickListener {
            listener.onSelect(4)
            dismiss()
        }
        tv6.setOnClickListener {
            listener.onSelect(5)
            dismiss()
        }

        //设置弹出窗体可点击
        this.isTouchable = true
        // Being focusable lets the popup take key input, so the back key dismisses it.
        this.isFocusable = true
        this.isOutsideTouchable = false
        mContentView.setOnClickListener { dismiss() }
        animationStyle = R.style.pop_bottom_anim
        this.contentView = mContentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * 显示PopupWindow
     */
    fun show() {
        val rootView = mActivity.window.decorView
        // The y offset lifts the popup's bottom edge by the navigation bar height. For example, a
        // bar size with y of 144 gives an offset of 144, and a device without a bar gives 0.
        val extend =
            if (AndroidWorkaround.checkDeviceHasNavigationBar(mActivity)) AndroidWorkaround.getNavigationBarSize(
                mActivity
            ).y else 0
        showAtLocation(rootView, Gravity.BOTTOM, 0, extend)
    }

    //申诉业务选择PopupWindow回调接口
    interface OnAppealTypeSelectListener {
        /**
         * @param index 选择的申诉类型序号
         */
        fun onSelect(index: Int)
    }
}
