/*
 * Hosts three OrderItemFragment pages in one ViewPager2, each told which list to show through an
 * "OrderItem" argument of 1, 2 or 3. initEveryOne sets up the pager adapter first, then links the
 * TabLayout to the pager with titles from a fixed list, and then picks the starting page from the
 * "index" extra. The pager needs its adapter before TabLayoutMediator.attach, which otherwise
 * fails, so setTab must run before setItem.
 */
package com.hikvision.carservice.ui.my.order

import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.TabFragmentPagesAdapter1
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.jakewharton.rxbinding4.view.clicks

class OrderManagerActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_order_manager1
    }

    override fun initEveryOne() {
        setDefaultBar()
        setTab()
        setItem()
        val intent = intent
        // Only an index of 1 opens the second page; a missing extra or any other value stays on
        // the first page.
        if (intent.getIntExtra("index", 0) == 1) {
            findViewById<ViewPager2>(R.id.view_pager2).currentItem = 1
        }
    }

    override fun bindViewAndModel() {
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe { finish() }
    }

    private fun setTab() {
        val tab1Fragment = OrderItemFragment()
        tab1Fragment.arguments = bundleOf("OrderItem" to 1)
        val tab2Fragment = OrderItemFragment()
        tab2Fragment.arguments = bundleOf("OrderItem" to 2)
        val tab3Fragment = OrderItemFragment()
        tab3Fragment.arguments = bundleOf("OrderItem" to 3)

        val fragments = listOf(
            tab1Fragment,
            tab2Fragment,
            tab3Fragment
        )

        val adapter = TabFragmentPagesAdapter1(
            fragments,
            this@OrderManagerActivity
        )

        findViewById<ViewPager2>(R.id.view_pager2).apply {
            this.adapter = adapter
        }
    }

    fun setItem() {
        // The titles are read by page position, so this list must stay the same length and order
        // as the fragments built in setTab.
        val data = listOf<String>("停车中", "待缴费", "已完成")
        // 获取 ViewPager2 对象
        val viewPager = findViewById<ViewPager2>(R.id.view_pager2)

        if (viewPager != null) {
            val tabLayout = findViewById<TabLayout>(R.id.milky_tab_layout)
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = data[position]
            }.attach()
        }
    }
}
