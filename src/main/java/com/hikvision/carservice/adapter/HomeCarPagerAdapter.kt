/*
 * Builds one item_home_car page per ResultOrder for a ViewPager, showing the plate, its colour, a
 * review-state icon, and either a fee panel or a no-entry panel. instantiateItem binds everything
 * in one pass and wires three panels to the listener with action codes 0, 1 and 2. destroyItem
 * removes the page from both the container and viewList. POSITION_NONE forces every page to be
 * rebuilt from mList after notifyDataSetChanged, and numFormatSpan turns an amount into a styled
 * price string.
 */
package com.hikvision.carservice.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SpanUtils
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.hikvision.carservice.util.DisplayUtil

class HomeCarPagerAdapter(
    var mContext: AppCompatActivity,
    var mList: ArrayList<ResultOrder>,
    var listenner: IOnItemClick<ResultOrder>
) : PagerAdapter() {

    /**
     * Every instantiated page is appended here and removed again when the page is destroyed.
     */
    private val viewList = arrayListOf<View>()
    override fun getCount(): Int {
        return mList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mView = LayoutInflater.from(mContext).inflate(R.layout.item_home_car, container, false)
        val tvPlate = mView.findViewById<TextView>(com.hikvision.lc.mcmk.R.id.tvPlate)
        val clPrice = mView.findViewById<ConstraintLayout>(R.id.clPrice)
        val clPart = mView.findViewById<ConstraintLayout>(R.id.clPart)
        val tvLeftDate = mView.findViewById<TextView>(R.id.tvLeftDate)
        val tvPrice = mView.findViewById<TextView>(R.id.tvPrice)
        val ivCheck = mView.findViewById<ImageView>(R.id.ivCheck)
        val clCode = mView.findViewById<ConstraintLayout>(R.id.clCode)
        val viewBg = mView.findViewById<View>(R.id.viewBg)
        val plateState = mView.findViewById<TextView>(R.id.plate_state)
        val homePartOrderBean = mList[position]
        // A null or empty plate number leaves whatever text the layout supplies.
        if (!homePartOrderBean.formatPlateNo.isNullOrEmpty()) {
            tvPlate.text = homePartOrderBean.formatPlateNo
        }
        // A non-empty uniqueId shows the price panel and hides the part panel, and an empty one
        // does the reverse. As a result, only one of the click codes 0 or 1 can fire for a page.
        if (!homePartOrderBean.uniqueId.isNullOrEmpty()) {
            clPart.visibility = View.GONE
            clPrice.visibility = View.VISIBLE
            tvLeftDate.text = homePartOrderBean.parkTimeText
            // A fee of null or 0 shows the parked status text instead of an amount.
            if (homePartOrderBean.shouldPayTotal != null && homePartOrderBean.shouldPayTotal != 0) {
                tvPrice.text =
                    numFormatSpan(this@HomeCarPagerAdapter.mContext, homePartOrderBean.shouldPayTotal ?: 0)
            } else {
                tvPrice.text = "在停中"
            }
            plateState.text = homePartOrderBean.parkName
        } else {
            plateState.text = "暂无入场信息"
            clPart.visibility = View.VISIBLE
            clPrice.visibility = View.GONE
        }
        // Any plateColor other than 2 or 5, null included, falls to the default background with
        // white text.
        when (homePartOrderBean.plateColor) {
            2 -> {//黄牌
                viewBg.setBackgroundResource(R.drawable.shape_so_feba02_cor_6)
                tvPlate.setTextColor(mContext.getResColor(R.color.color_070d38))
            }
            5 -> {//绿牌
                viewBg.setBackgroundResource(R.drawable.shape_so_42ea5e_cor_6)
                tvPlate.setTextColor(mContext.getResColor(R.color.color_070d38))
            }
            else -> {
                viewBg.setBackgroundResource(R.drawable.shape_so_ff0050be_cor_6)
                tvPlate.setTextColor(mContext.getResColor(R.color.color_ffffff))
            }
        }
        // Review states 0 to 3 each get their own icon; any other value, null included, gets
        // ic_no_check.
        when (homePartOrderBean.reviewState) {
            1 -> ivCheck.setImageResource(R.mipmap.ic_plate_checked)
            0 -> ivCheck.setImageResource(R.mipmap.ic_plate_uncheck)
            2 -> ivCheck.setImageResource(R.mipmap.icon_au_failed)
            3 -> ivCheck.setImageResource(R.mipmap.icon_au_loade)
            else -> ivCheck.setImageResource(R.mipmap.ic_no_check)
        }
        val bean = homePartOrderBean

        clPrice.setOnClickListener {
            listenner.onItemClick(position, 0, bean)
        }
        clPart.setOnClickListener {
            listenner.onItemClick(position, 1, bean)
        }
        clCode.setOnClickListener {
            listenner.onItemClick(position, 2, bean)
        }
        viewList.add(mView)
        container.addView(mView)
        return mView

    }

    /**
     * Zero-pads each part below 10 and sets 18dp, converted to px, on the number just appended,
     * since SpanUtils styles apply to the most recent append. For example, 3, 12 and 5 give "已停
     * 03天 12时 05分".
     */
    private fun getLeftTimeStr(day: Int, hour: Int, minute: Int): SpannableStringBuilder {
        return SpanUtils()
            .append("已停 ")
            .append(if (day < 10) "0$day" else "$day")
            .setFontSize(DisplayUtil.dip2px(mContext, 18f))
            .append("天 ")
            .append(if (hour < 10) "0$hour" else "$hour")
            .setFontSize(DisplayUtil.dip2px(mContext, 18f))
            .append("时 ")
            .append(if (minute < 10) "0$minute" else "$minute")
            .setFontSize(DisplayUtil.dip2px(mContext, 18f))
            .append("分")
            .create()
    }

    /**
     * The container must be a ViewPager, or the cast throws.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
        viewList.remove(`object`)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }

    /**
     * Splits the formatted amount at the dot so each part can be sized separately. If
     * numFormatWithDot gave "12.50", the result is "¥ " at 16sp, bold "12" at 20sp, "." at 18sp
     * and "50" at 16sp. Only the first two split pieces are used.
     */
    fun numFormatSpan(context: Context, num: Int): SpannableStringBuilder {
        val strNum = AppUtil.numFormatWithDot(num)
        if (strNum.contains(".")) {
            val strNumList: List<String> = strNum.split(".")
            return SpanUtils()
                .append("¥ ")
                .setFontSize(com.hikvision.carservice.util.DisplayUtil.sp2px(context, 16f))
                .append(strNumList[0])
                .setFontSize(com.hikvision.carservice.util.DisplayUtil.sp2px(context, 20f))
                .setBold()
                .append(".")
                .setFontSize(com.hikvision.carservice.util.DisplayUtil.sp2px(context, 18f))
                .append(strNumList[1])
                .setFontSize(com.hikvision.carservice.util.DisplayUtil.sp2px(context, 16f))
                .create()
        } else {
            // With no dot, the currency sign keeps the default size and the whole number is bold
            // at 28dp converted to px.
            return SpanUtils()
                .append("¥ ")
                .append(strNum)
                .setFontSize(com.hikvision.carservice.util.DisplayUtil.dip2px(context, 28f))
                .setBold()
                .create()
        }
    }

}
