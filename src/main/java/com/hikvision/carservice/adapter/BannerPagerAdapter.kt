/*
 * Pages banner images in a ViewPager and maps each pager position onto mList by modulo, so two or
 * more items page almost without end. Each page is inflated fresh, gets its image through
 * GlideUtil, and reports a tap to listener only when the item's clickUrl is non-empty. Because
 * getItemPosition returns POSITION_NONE, the pager recreates every page on notifyDataSetChanged.
 */
package com.hikvision.carservice.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hikvision.baselib.bean.Materia
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.GlideUtil

class BannerPagerAdapter(
    var mContext: AppCompatActivity,
    var mList: ArrayList<Materia>,
    var listener: IOnItemClick<Materia>
) : PagerAdapter() {

    override fun getCount(): Int {
        // Example: 0 items gives 0, 1 gives 1, 3 gives Integer.MAX_VALUE.
        val size = if (mList == null || mList.size == 0) 0 else mList.size
        // more than one item: effectively endless paging
        return if (size == 0 || size == 1) size else Integer.MAX_VALUE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, container, false)
        // The pager only asks for positions below getCount, so mList has at least one item here;
        // with 3 items, position 7 gives p = 1.
        val p = position % mList.size
        val ivCover = view.findViewById<ImageView>(com.hikvision.lc.mcmk.R.id.ivCover)
        val cp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        ivCover.layoutParams = cp
        GlideUtil.LoadImage(
            container.context, mList[p].url, ivCover,
            R.color.color_e, R.mipmap.banner
        )
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The index is recomputed at tap time from the captured position, so a changed
                // list size moves the mapping.
                if (!TextUtils.isEmpty(mList[position % mList.size].clickUrl)) {
                    // The listener gets the raw pager position, not the list index, so a caller
                    // must apply the modulo itself.
                    listener.onItemClick(position, 0, mList[position % mList.size])
                }
            }
        })
        container.addView(view, cp)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
