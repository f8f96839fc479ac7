/*
 * Pages through a list of drawable resource ids in a ViewPager, inflating one item_guide page per
 * id. A tap on a page is forwarded to the listener with action code 0 and that page's id.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick

/**
 * @description: 引导页适配
 */
class GuidePagerAdapter(
    var mContext: AppCompatActivity,
    var mList: ArrayList<Int>,
    var listener : IOnItemClick<Int>
) : PagerAdapter() {
    override fun getCount(): Int {
        return mList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mView =  LayoutInflater.from(mContext).inflate(R.layout.item_guide,container,false)
        val ivCover = mView.findViewById<ImageView>(com.hikvision.lc.mcmk.R.id.ivCover)
        ivCover.setImageResource(mList[position])
        mView.setOnClickListener {
            listener.onItemClick(position, 0, mList[position])
        }
        container.addView(mView)
        return mView

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    /**
     * Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
     * notifyDataSetChanged, so replaced ids show up.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * instantiateItem returns the page view itself, so a page matches only its own view.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }


}
