/*
 * Shows a bottom payment chooser over an activity. The constructor inflates the layout and wires
 * three pay options (Alipay, WeChat and wallet), which report indexes 0, 1 and 2 through
 * OnPlatformSelectListener.onSelect, plus a pay button that calls goToPay and then dismisses.
 * Callers fill the popup with setPayType, setWalletText, showWallet and payState, then call show.
 * show anchors the popup at the bottom of the given view and fades the activity window down, and
 * dismiss fades it back up. The chosen option exists only as the views' isSelected flags, so every
 * click handler and defaultSelect must clear the other two flags to keep one option selected.
 */
package com.hikvision.carservice.widget.pop

import android.animation.ValueAnimator
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.ext.colorSpan
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.textSizeSpan
import com.hikvision.carservice.ui.my.adapter.PayTypeAdapter
import com.hikvision.carservice.widget.ExchangeTextView

import java.text.DecimalFormat

/**
 * desc： 订单页面自定义pop
 */
class OrderBottomPopWindow(activity: AppCompatActivity, userMoney: Int, listener: OnPlatformSelectListener) :
    PopupWindow() {
    private val mActivity: AppCompatActivity
    private val mContentView: View
    private lateinit var tvWalletPay: TextView
    private lateinit var allNumValueTv: TextView
    private lateinit var tvPay: ExchangeTextView

    private lateinit var listener: OnPlatformSelectListener

    private var payTypeAdapter: PayTypeAdapter? = null

    init {
        this.mActivity = activity
        this.listener = listener
        mContentView = LayoutInflater.from(activity).inflate(R.layout.pop_orderbottom, null)

        val tvAliPay = mContentView.findViewById<TextView>(R.id.tvAliPay)
        val tvWxPay = mContentView.findViewById<TextView>(R.id.tvWxPay)
        tvWalletPay = mContentView.findViewById(R.id.tvWalletPay)
        allNumValueTv = mContentView.findViewById(com.hikvision.lc.mcmk.R.id.allNumValueTv)
        tvPay = mContentView.findViewById(com.hikvision.lc.mcmk.R.id.tvPay)
        val deleteBtn = mContentView.findViewById<ImageView>(com.hikvision.lc.mcmk.R.id.deleteBtn)
        val recyclerView = mContentView.findViewById<RecyclerView>(R.id.recyclerView_payType)

        // Alipay is preselected at construction, so onSelect(0) fires from inside the constructor,
        // before the caller holds a reference to the popup.
        defaultSelect(tvAliPay, tvWxPay)

        tvAliPay.setOnClickListener {
            defaultSelect(tvAliPay, tvWxPay)
        }
        // Unlike defaultSelect, the WeChat and wallet handlers report their index on every tap,
        // even when that option is already selected.
        tvWxPay.setOnClickListener {
            listener.onSelect(1)
            if (!tvWxPay.isSelected) {
                tvWxPay.isSelected = true
                tvAliPay.isSelected = false
                tvWalletPay.isSelected = false
            }
        }
        tvWalletPay.setOnClickListener {
            listener.onSelect(2)
            if (!tvWalletPay.isSelected) {
                tvWxPay.isSelected = false
                tvAliPay.isSelected = false
                tvWalletPay.isSelected = true
            }
        }
        tvPay.setOnClickListener {
            listener.goToPay()
            dismiss()
        }
        // Being focusable and outside-touchable lets an outside tap close the popup, and a tap on
        // the root content view or the delete button also dismisses it.
        isTouchable = true
        isFocusable = true
        isOutsideTouchable = true
        mContentView.setOnClickListener {
            dismiss()
        }

        deleteBtn.setOnClickListener {
            dismiss()
        }

        // 设置弹出窗体显示时的动画
        animationStyle = R.style.fadeInPopWin
        contentView = mContentView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter's item-click callback is empty, so taps on the pay-type list change neither
        // the selection nor the listener.
        payTypeAdapter = PayTypeAdapter(object : IOnItemClick<Int> {
            override fun onItemClick(position: Int, childPosition: Int, item: Int?) {
            }
        })
        recyclerView.adapter = payTypeAdapter
    }

    /**
     * Selects Alipay and reports index 0 only when Alipay was not already selected, so repeated
     * taps on it send no callback.
     */
    private fun defaultSelect(
        tvAliPay: TextView,
        tvWxPay: TextView
    ) {
        if (!tvAliPay.isSelected) {
            tvAliPay.isSelected = true
            tvWxPay.isSelected = false
            tvWalletPay.isSelected = false
            listener.onSelect(0)
        }
    }

    /**
     * 设置支付类型
     */
    fun setPayType(types: List<Int>) {
        // toMutableList hands the adapter a new mutable list, so later changes to the caller's
        // list do not reach it.
        payTypeAdapter?.setNewInstance(types.toMutableList())
    }


    fun show(allPayLayout: View) {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        showAtLocation(allPayLayout, Gravity.BOTTOM, 0, 0)
        // The window dimming starts after the popup is shown, and the overridden dismiss reverses
        // it.
        setWindowAlpa(true)
    }

    /**
     * 设置钱包文字
     */
    fun setWalletText(wallet: Int, amount: String) {
        // wallet is in cents, so 12345 becomes 123.45f and is formatted as "123.45". amount is a
        // decimal string that is converted back to an integer for numFormatSpan, so "12.50" gives
        // 1250.
        val decimalFormat = DecimalFormat("0.00") //格式化小数
        decimalFormat.format(wallet / 100.0f).run {
            tvWalletPay.text = getUserMoney(this, amount)
            allNumValueTv.text = AppUtil.numFormatSpan(mActivity, amount.toFloat()
                .times(100).toInt())
        }
    }

    /**
     * 设置钱包支付方式是否显示
     */
    fun showWallet(show: Boolean) {
        tvWalletPay.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Builds "钱包 " followed by "( 余额 : balance )", which the colorSpan and textSizeSpan extensions
     * style grey at size 12.
     */
    private fun getUserMoney(userMoney: String, allPrice: String): SpannableStringBuilder {
        val sb = SpannableStringBuilder("钱包 ")
        val spannableString: Spannable = SpannableString("( 余额 : $userMoney )")
        val string = spannableString.colorSpan(mActivity.getResColor(R.color.color_FF9C9C9C))
        val textSizeSpan = string.textSizeSpan(mActivity, 12f)
        sb.append(textSizeSpan)
        return sb
    }


    /**
     * 设置添加屏幕的背景透明度
     * @param isopen 打开时变暗，关闭时恢复
     */
    fun setWindowAlpa(isopen: Boolean) {
        // Below API 11 the method returns without touching the window, so neither the dim nor the
        // restore happens.
        if (Build.VERSION.SDK_INT < 11) { // honeycomb
            return
        }
        val window = mActivity.getWindow()
        val lp = window.attributes
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val start: Float
        val end: Float
        // Opening animates the activity window's alpha from 1 to 0.5, and closing animates it from
        // 0.5 back to 1.
        if (isopen) {
            start = 1f
            end = 0.5f
        } else {
            start = 0.5f
            end = 1f
        }
        val anim: ValueAnimator = ValueAnimator.ofFloat(start, end)
        anim.duration = 400
        // Each frame writes the value into the same LayoutParams and reassigns window.attributes,
        // which is what makes the window manager apply the new alpha.
        anim.addUpdateListener { animation ->
            val alpha: Float = animation.animatedValue as Float
            lp.alpha = alpha
            window.attributes = lp
        }
        anim.start()
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
    }

    /**
     * Every dismissal that goes through this override restores the window alpha after the popup
     * closes.
     */
    override fun dismiss() {
        super.dismiss()
        setWindowAlpa(false)
    }

    interface OnPlatformSelectListener {
        /**
         * 支付方式切换
         * @param index 0:支付宝 ;1:微信;2:钱包
         */
        fun onSelect(index: Int)

        /**
         * 去支付按钮
         */
        fun goToPay()
    }

    /**
     * Sets the pay button's background and its enabled state from the same flag, so the button's
     * look matches whether it can be tapped.
     */
    fun payState(state: Boolean) {
        tvPay.setTvBackground(state)
        tvPay.setEnabled(state)
    }
}
