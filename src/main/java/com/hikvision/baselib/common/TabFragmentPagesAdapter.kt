/*
 * Serves a fixed list of fragments as pager pages. The page count is the list size, and each
 * position returns the stored fragment at that index, so positions must stay below fmList.size.
 */
package com.hikvision.baselib.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabFragmentPagesAdapter(
    var fmList: List<Fragment>,
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return fmList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fmList[position]
    }
}
