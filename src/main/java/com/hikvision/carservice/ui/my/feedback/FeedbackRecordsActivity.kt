/*
 * Shows the user's feedback records as a paged list with pull-to-refresh and load-more.
 * initEveryOne sets up the bar and the list, and the list setup also starts the first page load.
 * It then wires the refresh layout so that pulling down reloads from page 1 and pulling up fetches
 * the next page. Every page request goes through updateList, which keeps pageNum in step with what
 * has loaded and stops both refresh indicators on every outcome. Tapping a record first sends a
 * state change for it, then opens the detail screen with the record passed under the key
 * "feedBackBean".
 */
package com.hikvision.carservice.ui.my.feedback

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.EventRefreshMessageNum
import com.hikvision.carservice.ui.my.adapter.FeedbackRecordsAdapter
import com.hikvision.carservice.ui.my.api.FeedbackChangeStateApi
import com.hikvision.carservice.ui.my.api.FeedbackRecordsApi
import com.hikvision.carservice.ui.my.model.FeedbackBean
import com.hikvision.carservice.ui.my.model.FeedbackDataBean
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus

/**
* @desc 意见反馈
 */

class FeedbackRecordsActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    /**
     * Last page requested, counted from 1. updateList sets it before each request and steps it
     * back on failure. After two successful load-mores it is 3; a failed fourth request moves it
     * from 4 back to 3.
     */
    var pageNum: Int = 1

    /**
     * Created with an empty list so it can be attached to the RecyclerView before any data
     * arrives; updateList later replaces or extends its data.
     */
    var myAdapter: FeedbackRecordsAdapter = FeedbackRecordsAdapter(ArrayList())

    override fun addListener() {
        findViewById<View>(com.hikvision.carservice.R.id.back_iv).clicks().subscribe { finish() }

        findViewById<View>(com.hikvision.carservice.R.id.newRecordsTv).clicks().subscribe {
            starActivity(FeedbackActivity::class.java)
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        // initRecycler attaches the adapter and also issues the first page request, so the list
        // loads before any pull gesture.
        initRecycler()
        findViewById<SmartRefreshLayout>(com.hikvision.carservice.R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-down restarts at page 1 and replaces the list contents.
                    updateList(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Pull-up requests the page after pageNum and appends it.
                    updateList(false)
                }
            })
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(com.hikvision.carservice.R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@FeedbackRecordsActivity)
            adapter = myAdapter
            // The adapter shows this view while it holds no items, with its tip text replaced
            // here.
            val emptyView: View =
                layoutInflater.inflate(com.hikvision.carservice.R.layout.item_list_empty, null)
            val emptyTextTv: TextView = emptyView.findViewById(com.hikvision.carservice.R.id.empty_tips_tv)
            emptyTextTv.text = "暂无数据"
            myAdapter.setEmptyView(emptyView)
            // Sets a gap of 10 dp between items, converted to pixels for the screen density.
            addItemDecoration(
                SpaceItemDecoration(
                    DisplayUtil.dip2px(
                        mActivity,
                        10f
                    )
                )
            )
        }

        // Items are cast to FeedbackBean, so the adapter must hold only that type. The state
        // change is sent without waiting, and the detail screen opens at once whatever its result.
        myAdapter.setOnItemClickListener { adapter, _, position ->
            val bean: FeedbackBean = adapter.data[position] as FeedbackBean
            changeState(bean.recordId.toString())
            starActivity(
                FeedbackDetailActivity::class.java,
                "feedBackBean",
                bean
            )
        }

        // First load, run as part of setup.
        updateList(true)
    }

    /**
     * @desc   修改反馈状态，接口返回true时通知刷新消息数
     * @param [sting] 反馈id
     */
    private fun changeState(sting: String) {
        EasyHttp.post(this)
            .api(FeedbackChangeStateApi().setFeedbackId(sting))
            .request(object : BusinessCallback<HttpData<Boolean>?>(this) {
                override fun onBusinessSucceed(data: HttpData<Boolean>) {
                    super.onBusinessSucceed(data)
                    // A false or null result sends nothing; a failed request falls to
                    // BusinessCallback's own handling, since onFail is not overridden here.
                    if (data.data == true){
                        //表示需要刷新
                        EventBus.getDefault().post(EventRefreshMessageNum(0))
                    }
                }

            })
    }

    /**
     * The page is set before the request: a refresh resets it to 1, and a load-more raises it, for
     * example from 2 to 3.
     */
    private fun updateList(isRefresh: Boolean) {
        if (isRefresh) {
            pageNum = 1
        } else {
            pageNum++
        }

        // Asks HIK_BASE_URL for page pageNum of size page_size, with both sent as strings.
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(
                FeedbackRecordsApi()
                    .setPageNum(pageNum.toString())
                    .setPageSize(page_size.toString())
            )
            .request(object : BusinessCallback<HttpData<FeedbackDataBean>>(this) {
                override fun onBusinessSucceed(data: HttpData<FeedbackDataBean>) {
                    super.onBusinessSucceed(data)
                    // Both indicators are stopped because the same callback serves refresh and
                    // load-more.
                    findViewById<SmartRefreshLayout>(com.hikvision.carservice.R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(com.hikvision.carservice.R.id.smartRefreshLayout).finishLoadMore()
                    val bean: FeedbackDataBean = data.data as FeedbackDataBean
                    if (isRefresh) {
                        // A refresh replaces the whole list, while a load-more appends the new
                        // page to it.
                        myAdapter.setNewData(bean.results.toMutableList())
                    } else {
                        myAdapter.addData(bean.results)
                    }

                    // The last page is reached when pageNo equals totalPage, for example page 3 of
                    // 3, or page 1 of 1 on a refresh. Further load-more is then disabled and an
                    // end footer is added.
                    if (bean.pageNo == bean.totalPage) {
                        //没有更多数据
                        val view: View = LayoutInflater.from(this@FeedbackRecordsActivity)
                            .inflate(com.hikvision.carservice.R.layout.layout_view, null)
                        findViewById<SmartRefreshLayout>(com.hikvision.carservice.R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                        myAdapter.addFooterView(view)
                    }
                }

                override fun onBusinessFailed(data: HttpData<FeedbackDataBean>) {
                    super.onBusinessFailed(data)
                    findViewById<SmartRefreshLayout>(com.hikvision.carservice.R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(com.hikvision.carservice.R.id.smartRefreshLayout).finishLoadMore()
                    // Undoes this request's increment so the next load-more asks for the same page
                    // again; page 1 is never lowered.
                    if (pageNum > 1) pageNum--
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    findViewById<SmartRefreshLayout>(com.hikvision.carservice.R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(com.hikvision.carservice.R.id.smartRefreshLayout).finishLoadMore()
                    // Same rollback as onBusinessFailed, for a request that ended in an exception
                    // rather than a business error.
                    if (pageNum > 1) pageNum--
                }
            })
    }

    override fun getLayoutId() = com.hikvision.carservice.R.layout.activity_feedback_records

    /**
     * Nothing to bind, because this screen calls EasyHttp directly instead of going through a
     * presenter.
     */
    override fun bindViewAndModel() {}
}
