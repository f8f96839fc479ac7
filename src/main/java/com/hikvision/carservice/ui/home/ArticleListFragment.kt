/*
 * Shows one category of articles as a paged list with pull-to-refresh and load-more. Each load
 * puts the page number, page size and category into a reused map and passes it to the presenter's
 * getArticalList, together with a clean flag and the refresh layout. Tapping an item asks the
 * presenter for the article's detail path by newsId. The answer arrives in getArticalDetailPath,
 * which opens the URL either in ViewDocActivity or in an external browser.
 */
package com.hikvision.carservice.ui.home

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ArticleAdapter
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ArticleDetailBean
import com.hikvision.carservice.ben.HomeArticleBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.HomePresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.HomeViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class ArticleListFragment : BaseFragment<HomePresenter, BaseModel>(),
    IOnItemClick<HomeArticleBean> {
    private var adapter: ArticleAdapter? = null
    var category = ""
    private var mList = arrayListOf<HomeArticleBean>()
    /**
     * Page numbers start at 1. A refresh sets this back to 1 and each load-more adds one.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Passed to getArticalList. It is true for the first load and for refreshes, and false for
     * load-more requests.
     */
    private var clean = true
    /**
     * The same map is reused for every request. Each load overwrites its three keys, so no stale
     * values remain.
     */
    var map = hashMapOf<String, String>()


    private var viewAdapter = object : HomeViewAdapter() {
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

        // When FunUtils.isAgree is set, the detail URL opens in the in-app ViewDocActivity with
        // sharing off. Otherwise it goes to the system browser through AppUtil.
        override fun getArticalDetailPath(articleDetailBean: ArticleDetailBean) {
            super.getArticalDetailPath(articleDetailBean)
            if (FunUtils.isAgree) {
                starNexActivty(
                    ViewDocActivity::class.java, "title" to "资讯详情",
                    "url" to (articleDetailBean.url),
                    "showShare" to false
                )
            } else {
                AppUtil.goToBrowser(articleDetailBean.url, mActivity as Context)
            }
        }
    }


    companion object {
        /**
         * The category is stored in the fragment's arguments, so onCreate can read it back after
         * the fragment is recreated.
         */
        fun newInstance(category: String): ArticleListFragment {
            val args = Bundle()
            args.putString("category", category)
            val fragment = ArticleListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both give an empty category.
        category = arguments?.getString("category", "") ?: ""
    }

    /**
     * loadData and the lookups below use view!!, so this must run after the fragment's view
     * exists.
     */
    override fun initEveryOne() {
        super.initEveryOne()
        loadData()
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    clean = true
                    pageNum = 1
                    loadData()
                }

                // For example, after the first page has loaded, load-more raises pageNum from 1 to
                // 2 and requests pageNo "2" with clean false.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    clean = false
                    pageNum++
                    loadData()
                }
            })
        view!!.findViewById<RecyclerView>(R.id.recyclerview)
            .layoutManager = LinearLayoutManager(mActivity as Context)
        // The adapter is given mList and this fragment, so item taps come to onItemClick below.
        adapter = ArticleAdapter(mActivity as AppCompatActivity, mList, this)
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    override fun onItemClick(position: Int, type: Int, t: HomeArticleBean) {
        mPresenter.getHomeArticalDetailPath(t.newsId)
    }

    private fun loadData() {
        // The numbers are sent as strings. For example, page 3 with the default size gives pageNo
        // "3" and pageSize "10".
        map["pageNo"] = pageNum.toString()
        map["pageSize"] = pageSize.toString()
        map["category"] = category
        val smartrefreshlayout = view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        mPresenter.getArticalList(map, clean, smartrefreshlayout)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_artical_list
    }


}
