/*
 * Hosts three coupon list pages in a ViewPager under a MagicIndicator tab bar, with a back button
 * that closes the screen and a right-hand text button that opens ExchangeActivity. initEveryOne
 * applies the default bar and then builds everything in initPage, where the fragment list, the
 * pager adapter and the tab labels are tied together by index.
 */
package com.hikvision.carservice.ui.my.coupon

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.adapter.TabNavigatorAdapter
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.android.synthetic.main.activity_coupon.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CouponActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    override fun addListener() {

    }

    override fun initEveryOne() {
        setDefaultBar()
        initPage()

    }

    private fun initPage() {
        back_iv.clicks().subscribe { finish() }
        // The three pages are ParkingCouponFragment instances for types 1, 2 and 3. List position
        // i is page i, so this order must match the tab labels set below.
        val fragments = ArrayList<Fragment>()
        fragments.add(ParkingCouponFragment.getInstance(1))
        fragments.add(ParkingCouponFragment.getInstance(2))
        fragments.add(ParkingCouponFragment.getInstance(3))
        val pageAdapter =
            object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }

                // Titles stay empty because the visible tab labels come from the navigator adapter
                // instead.
                override fun getPageTitle(position: Int): CharSequence {
                    return ""
                }
            }
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild a fragment.
        viewpager?.offscreenPageLimit=3
        viewpager?.adapter = pageAdapter
        right_tv.clicks().subscribe {
            starActivity(ExchangeActivity::class.java)
        }
        // Label i names page i, so these entries must follow the fragment order above.
        val toArray: Array<String> = Array(3){""}
        toArray.set(0,"未使用")
        toArray.set(1,"已使用")
        toArray.set(2,"已过期")

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = TabNavigatorAdapter(
            toArray.toList(),
            viewpager!!,
            50f
        )
        magic_indicator?.navigator = commonNavigator
        // Binding makes the indicator follow the pager as pages are swiped.
        ViewPagerHelper.bind(magic_indicator,viewpager)

    }

    override fun bindViewAndModel() {

    }

    override fun getLayoutId(): Int = R.layout.activity_coupon
}
