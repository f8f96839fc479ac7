/*
 * Feeds a CommonNavigator with one centered 15sp text tab per string in mtabs plus a rounded line
 * indicator. Tapping a tab sets the ViewPager's current item to that tab's index. A null list
 * gives a count of zero.
 */
package com.hikvision.carservice.ui.my.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.viewpager.widget.ViewPager

import com.hikvision.carservice.R

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TabNavigatorAdapter(private val mtabs: List<String>?, private val viewPager: ViewPager,
                          private val lineHeight: Float) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return if (mtabs != null) mtabs.size else 0
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = SimplePagerTitleView(context)
        simplePagerTitleView.text = mtabs!![index]
        simplePagerTitleView.gravity = Gravity.CENTER

        // normalColor is for unselected tabs and selectedColor for the current one.
        simplePagerTitleView.normalColor = context.resources.getColor(R.color.color_FF2F2F2F)
        simplePagerTitleView.selectedColor = context.resources.getColor(R.color.color_FFF12D39)
        //字体大小
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // Each title captures its own index, so each tab's listener moves the pager to its own
        // page.
        simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
        simplePagerTitleView.setPadding(0, 0, 0, 0)
        return simplePagerTitleView
    }


    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        // This mode is replaced below by MODE_EXACTLY, so the line is drawn at the fixed lineWidth
        // instead of the title's width.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, lineHeight.toDouble()).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 5.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0F)
        indicator.setColors(context.resources.getColor(R.color.color_218ff0))
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        return indicator
    }
}
