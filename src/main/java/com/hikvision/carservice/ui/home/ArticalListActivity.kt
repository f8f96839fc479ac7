/*
 * Shows the news list screen: a fixed title bar, a back button that closes the screen, and a
 * ViewPager2 holding one ArticleListFragment whose category is an empty string, linked to a tab
 * strip. Presenter callbacks reach the screen through viewAdapter, which shows and hides the
 * loading indicator and turns HTTP errors into short toasts. Tapping an article opens
 * ViewDocActivity at the article URL with sharing turned off.
 */
package com.hikvision.carservice.ui.home

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.TabFragmentPagesAdapter1
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ArticleCategory
import com.hikvision.carservice.ben.ArticleListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.HomePresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.viewadapter.HomeViewAdapter

class ArticalListActivity : BaseActivity<HomePresenter, BaseModel>(), View.OnClickListener, IOnItemClick<ArticleListBean> {

    var fragmentList: ArrayList<Fragment>? = null
    var titleList: ArrayList<String>? = null
    /**
     * Receives the presenter's callbacks once bindViewAndModel has bound it, and forwards loading
     * and error states to this activity's loading and toast helpers.
     */
    private var viewAdapter = object : HomeViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun getArticleCategory(articleCategory: List<ArticleCategory>) {
            super.getArticleCategory(articleCategory)
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            shortToast(displayMessage)
        }
    }


    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {
        // This is the only view this activity registers as its click listener, which is why
        // onClick finishes without checking which view was clicked.
        findViewById<ConstraintLayout>(R.id.left_but_view).setOnClickListener(this)
    }

    private fun loadData() {
        initTab()
    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "行业资讯"
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_artical_list
    }

    override fun onClick(v: View) {
        finish()
    }

    /**
     * The article URL is read with a safe call, so a null item sends a null url extra rather than
     * throwing.
     */
    override fun onItemClick(position: Int, type: Int, t: ArticleListBean?) {

        starActivity(
            ViewDocActivity::class.java, "title" to "资讯详情",
            "url" to t?.articleUrl,
            "showShare" to false
        )
    }

    /**
     * 初始化tablayout
     */
    private fun initTab() {
        // Both lists are rebuilt on each call, and index for index they must hold one title per
        // fragment, because the mediator looks up each tab's title by pager position.
        titleList = arrayListOf<String>()
        fragmentList = arrayListOf<Fragment>()
        titleList?.add("")
        fragmentList?.add(ArticleListFragment.newInstance(""))
        // The pager needs its adapter before TabLayoutMediator.attach runs, since attach throws
        // when the ViewPager2 has no adapter.
        findViewById<ViewPager2>(R.id.view_pager2).adapter =
            TabFragmentPagesAdapter1(fragmentList!!, mActivity as FragmentActivity)
        findViewById<ViewPager2>(R.id.view_pager2)?.let {
            TabLayoutMediator(
                findViewById(R.id.mall_tab_layout), it

            ) { tab, position ->
                tab.text = titleList?.get(position)
            }.attach()
        }
    }
}
