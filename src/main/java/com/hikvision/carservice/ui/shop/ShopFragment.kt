/*
 * Shop tab fragment that shows the fragment_home layout and does no presenter work of its own.
 */
package com.hikvision.carservice.ui.shop

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.util.ColorUtil

class ShopFragment : BaseFragment<EmptyPresenter, BaseModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun bindViewAndModel() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged fires on show and hide switches, not on first creation, so this
        // re-applies the white immersive status bar each time the tab is shown again.
        if(!hidden){
            setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))
        }
    }
}
