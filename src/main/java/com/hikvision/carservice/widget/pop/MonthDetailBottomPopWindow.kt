/*
 * Shows a bottom popup that lists the park names of a month card, joined with the 、 separator. The
 * constructor inflates the layout and fills in the name text. It also makes taps on the root view
 * or on the delete icon dismiss the popup. Size and background are applied only in show(), which
 * anchors the window at the bottom centre of the given view.
 */
package com.hikvision.carservice.widget.pop

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.MonthCardBean

/**
 * function:月包详情底部弹框
 *
 */
class MonthDetailBottomPopWindow() : PopupWindow() {
    private lateinit var mContentView: View
    private lateinit var mActivity: AppCompatActivity

    /**
     * The content is read once, here, so later changes to the bean do not update the displayed
     * names.
     */
    constructor(activity: AppCompatActivity, content: MonthCardBean) : this() {
        this.mActivity = activity
        mContentView = LayoutInflater.from(activity).inflate(R.layout.pop_monthbottom, null)
        val tvparkName = mContentView.findViewById<TextView>(R.id.tvparkName)
        val deleteBtn = mContentView.findViewById<ImageView>(com.hikvision.lc.mcmk.R.id.deleteBtn)
        tvparkName.text = tvparkName(content)

        //设置弹出窗体可点击
        this.isTouchable = true
        this.isFocusable = true
        this.isOutsideTouchable = false
        mContentView.setOnClickListener { dismiss() }
        deleteBtn.setOnClickListener { dismiss() }
        animationStyle = R.style.fadeInPopWin
        this.contentView = mContentView

    }

    /**
     * Appends each park name followed by the separator, then strips the trailing separator. For
     * example, names A and B build "A、B、" with length 4, which is trimmed to "A、B". An empty
     * parkInfos list returns "".
     */
    private fun tvparkName(bean: MonthCardBean): String {
        var str = ""
        for (element in bean.parkInfos) {
            str += element.parkName + "、"
        }
        if (str.endsWith("、") && str.length > 2) {
            str = str.substring(0, str.length - 1)
        }
        return str
    }

    /**
     * 显示PopupWindow
     */
    fun show(allPayLayout: View) {
        // Width and height are set on each show rather than in the constructor, so they take
        // effect before showAtLocation.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = 650
        // 要为popWindow设置一个背景才有效
        setBackgroundDrawable(ColorDrawable(0x30000000))
        showAtLocation(allPayLayout, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    //选择平台回调接口
    interface OnPlatformSelectListener {
        /**
         * @param index 选择的平台序号
         */
        fun onSelect(index: Int)
    }
}
