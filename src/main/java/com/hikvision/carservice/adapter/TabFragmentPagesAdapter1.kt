/*
 * Hands the fragments in fmList to a ViewPager2 by index; the page count equals the size of
 * fmList.
 */
package com.hikvision.carservice.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabFragmentPagesAdapter1(
    var fmList: List<Fragment>,
    activity: FragmentActivity
) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fmList.size

    override fun createFragment(position: Int): Fragment = fmList[position]
}
