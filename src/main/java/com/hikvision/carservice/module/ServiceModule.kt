/*
 * Drives the home screen's service pager. setData cuts serviceList into pages of at most ten
 * items, hands them to the pager adapter and rebuilds one indicator dot per page. A page-change
 * listener set up in init keeps curIndex on the selected page and, through doAnimation, switches
 * the old dot to the unselected image and the new dot to the selected one. setData must run before
 * any page change, because the listener indexes points, which stays empty until then.
 */
package com.hikvision.carservice.module

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.hikvision.baselib.util.CustomViewPagerAdapter
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ServicePagerAdapter
import com.hikvision.carservice.ben.BannerListBean
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.home.HomeFragment
import com.hikvision.carservice.util.DisplayUtil

/**
 * 车服务
 */
class ServiceModule(
    context: AppCompatActivity,
    serviceList: ArrayList<ServiceListBean>?,
    viewpager_service: CustomViewPagerAdapter,
    ll_service_index: LinearLayout,
    fragment: HomeFragment
) {
    var context: AppCompatActivity = context
    var serviceList: ArrayList<ServiceListBean>? = serviceList
    var ll_service_index: LinearLayout = ll_service_index
    /**
     * Pages of services, each a subList view of serviceList. This is the same object passed to the
     * adapter at init, so setData refills it in place instead of assigning a new list.
     */
    private var serviceListBean: ArrayList<List<ServiceListBean>?> = ArrayList()
    private var servicePagerAdapter: ServicePagerAdapter? = null
    private var points = ArrayList<ImageView>()
    /**
     * Index of the highlighted dot; it is kept across setData calls and clamped there when the
     * page count shrinks.
     */
    private var curIndex=0
    init {
        points = ArrayList()
        // Item clicks reported through this callback are ignored.
        servicePagerAdapter = ServicePagerAdapter(this.context, serviceListBean as ArrayList<MutableList<ServiceListBean>>, fragment,object: IOnItemClick<BannerListBean>{
            override fun onItemClick(position: Int, index: Int, bean: BannerListBean) {
            }
        })
        viewpager_service.adapter = servicePagerAdapter
        viewpager_service.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The old dot is reset before curIndex moves, then the new page's dot is
                // highlighted; swapping these steps would leave the old dot selected.
                ServiceModule@doAnimation( points[curIndex], false)
                curIndex = position
                ServiceModule@doAnimation( points[curIndex], true)
            }

        })
    }

    //初始化服务数据
    fun setData() {
        if (serviceList == null || serviceList?.size == 0) {
            return
        }
        // Ceiling of size / 10. For 23 items, 23 / 10 = 2, plus one for the remainder of 3, gives
        // 3 pages: [0,10), [10,20) and [20,23).
        var count: Int = serviceList!!.size / 10
        if (serviceList!!.size % 10 > 0) {
            count += 1
        }
        serviceListBean.clear()
        for (i in 0 until count) {
            val start = i * 10
            val end = start + 10

            // end is clamped to size so the last, partial page does not overrun the list.
            if (end >= serviceList!!.size) { //最后剩下几个
                serviceListBean.add(serviceList?.subList(start, serviceList!!.size))
            } else {
                serviceListBean.add(serviceList?.subList(start, end))
            }
        }
        // The dots are rebuilt to match the new page count before the adapter refreshes.
        initServiceIndexView()
        servicePagerAdapter?.notifyDataSetChanged()
    }

    //初始化Index
    private fun initServiceIndexView() {
        ll_service_index.removeAllViews()
        points.clear()
        val size = serviceListBean.size
        if (size > 0) { //至少一条数据
            for (i in 0 until size) {//初始化底部小点indexView
                val view: View =
                    LayoutInflater.from(context).inflate(R.layout.item_index2, null, false)
                val ivPoint = view.findViewById<ImageView>(R.id.ivPoint)
                points.add(ivPoint)
                ll_service_index.addView(view)
            }
            // Highlights whichever page was current before the rebuild, or the last page if that one
            // no longer exists, without animating from a previous dot.
            if (curIndex >= size) curIndex = size - 1
            doAnimation(points[curIndex], true)
        }
        ll_service_index.visibility = if (serviceListBean.size <= 1) View.GONE else View.VISIBLE
    }

    //吧每个item底部的阴影圈变成深圈
    fun  doAnimation( target:ImageView, isToogle:Boolean){
         // Animates an int from 4dp to 6.5dp when selecting and from 6.5dp to 4dp when
         // deselecting, over 200 ms. Each update frame sets the selected or unselected image on
         // target.
         val animator =  ValueAnimator.ofInt( if (isToogle) DisplayUtil.dip2px(context, 4.0f) else DisplayUtil.dip2px(
                context,
                6.5f
            ),if (isToogle) DisplayUtil.dip2px(context, 6.5f) else DisplayUtil.dip2px(
                context,
                4.0f
            ))
        animator.duration= 200
        animator.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator) {
                target.setImageResource(if (isToogle)  R.mipmap.ic_selected else  R.mipmap.ic_unselected)
            }

        })
        animator.start()
    }
}
