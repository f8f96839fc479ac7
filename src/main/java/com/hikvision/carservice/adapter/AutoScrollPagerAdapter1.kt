/*
 * Feeds a looping ViewPager banner of arrears notices. With two or more tips, getCount reports
 * Int.MAX_VALUE and each pager position wraps into the list by modulo, so the pager can keep
 * advancing. One tip gives a single page and a null or empty list gives none. Each page inflates a
 * fresh view holding a styled sentence around the tip's count, and the page view itself is the key
 * that isViewFromObject matches and destroyItem removes. Returning POSITION_NONE makes the pager
 * rebuild every page after a data change.
 */
package com.hikvision.carservice.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.VerticalBannerListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.colorSpan
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.textSizeSpan

class AutoScrollPagerAdapter1 constructor(
    private val mContext: Context,
    private val tips: List<VerticalBannerListBean>?,
    var listener: IOnItemClick<VerticalBannerListBean>
) :
    PagerAdapter() {
    override fun getCount(): Int {
        return tips.run {
            if (this == null || this.isEmpty()) 0
            else if (this.size == 1) 1 //size为1时将count设为1，否则设为无穷大，这样就可以实现轮播
            else Int.MAX_VALUE
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_vertical_banner, container, false)
        // With three tips, pager position 7 gives 7 % 3 = 1, which is the second tip.
        val p=position % (tips?.size?:0)
        val bean = tips?.get(p)?:throw NullPointerException("null cannot be cast to non-null type com.hikvision.carservice.ben.VerticalBannerListBean")
        val content: TextView = view.findViewById(R.id.content)

        val spannableStringBuilder = SpannableStringBuilder("尊敬的车主，您有 ")
        // Only the arrears count is coloured and sized to 16; the surrounding text keeps the
        // view's own style.
        spannableStringBuilder.append(SpannableString(bean.num.toString()).colorSpan(mContext.getResColor(R.color.color_FFF12D39)).textSizeSpan(mContext,16f))
        spannableStringBuilder.append(SpannableString(" 笔欠费订单，"))
        spannableStringBuilder.append(SpannableString("请尽快处理"))
        content.text=spannableStringBuilder

        view.setOnClickListener {
            // The listener gets the raw pager position, such as 7, not the wrapped list index.
            listener.onItemClick(position,0,bean)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
