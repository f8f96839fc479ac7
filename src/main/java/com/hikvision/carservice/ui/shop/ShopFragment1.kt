/*
 * Lists shop items in a two-column grid and opens a detail or login screen when one is tapped. The
 * presenter is bound to viewAdapter, whose callbacks drive the loading dialog, error toasts and
 * the list data. initEveryOne loads the list once and again on each pull-to-refresh, passing the
 * refresh layout to the presenter's getShopList. Load-more is turned off, so the whole list comes
 * from one request.
 */
package com.hikvision.carservice.ui.shop

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ShopListAdapter
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ShopListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.ShopPresenter
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.ui.shop.details.ShopDetailsActivity
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.ShopViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ShopFragment1 : BaseFragment<ShopPresenter, BaseModel>(),IOnItemClick<ShopListBean> {
    /**
     * Starts empty and reports taps back to this fragment through IOnItemClick.
     */
    private var shopAdapter = ShopListAdapter(arrayListOf(),this)

    var viewAdapter: ShopViewAdapter = object : ShopViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            shortToast(displayMessage)
        }

        // Replaces the list contents only for a non-empty result; a null or empty result leaves
        // the items already shown, or the empty view, in place.
        override fun getShopList(it: List<ShopListBean>?) {
            if(!it.isNullOrEmpty()){
                shopAdapter.data.clear()
                shopAdapter.addData(it)
                shopAdapter.notifyDataSetChanged()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_shop1
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel,viewAdapter)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))
        }
    }

    override fun initEveryOne() {
        super.initEveryOne()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = GridLayoutManager(mActivity, 2)
            adapter = shopAdapter
        }

        // Inflated without a parent, so the root's layout params from the XML are not applied; the
        // adapter shows this view while the list has no items.
        val emptyView = layoutInflater.inflate(R.layout.item_list_empty, null)
        shopAdapter.setEmptyView(emptyView)

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener {
                mPresenter.getShopList(requireView().findViewById(R.id.smartRefreshLayout))
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        mPresenter.getShopList(requireView().findViewById(R.id.smartRefreshLayout))
    }

    /**
     * Details are shown only to logged-in users; t is sent as the "bean" extra, which
     * ShopDetailsActivity reads back as a serializable ShopListBean.
     */
    override fun onItemClick(position: Int, type: Int, t: ShopListBean?) {
        if(FunUtils.isLogin()){
            starNexActivty(ShopDetailsActivity::class.java,"bean",t)
        }else starNexActivty(LoginActivity::class.java)
    }
}
