/*
 * Shows a paged list of user messages and routes a tapped message to the matching screen.
 * Pull-to-refresh and load-more set `page` and `clean`, then call `loadData`. `loadData` asks the
 * presenter for app or public messages, depending on the "type" argument. Results come back
 * through `viewadapter`, which changes `mList` in place; `MessageAdapter` shares that same list,
 * so `notifyDataSetChanged` redraws it. A tapped item opens its screen, then a read mark is sent
 * to the server, which leads to an `EventRefreshMessageNum` post. A reload is also triggered by
 * the `ACTION_PAY_SUCC` broadcast and by an `EventGetNotification` whose tag is `REFRESH_MSG`.
 */
package com.hikvision.carservice.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.MessageAdapter
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.MessageDatBean
import com.hikvision.carservice.ben.MessageListBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.MessagePresenter
import com.hikvision.carservice.ui.EventGetNotification
import com.hikvision.carservice.ui.EventRefreshMessageNum
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.isAppealHttp1
import com.hikvision.carservice.ui.my.api.MessageAllReadClickApi
import com.hikvision.carservice.ui.my.api.MessageReadClickApi
import com.hikvision.carservice.ui.my.car.MyCarActivity
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.feedback.FeedbackDetailActivity
import com.hikvision.carservice.ui.my.model.FeedbackBean
import com.hikvision.carservice.ui.my.monthly_card.MyMonthCardActivity
import com.hikvision.carservice.ui.my.order.OrderDetailActivity
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.viewadapter.MessageViewAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AppMessageFragment : BaseFragment<MessagePresenter, BaseModel>(), IOnItemClick<MessageListBean> {
    /**
     * `REFRESH_MSG` is the tag that `refreshMsgList` compares incoming events against.
     */
    companion object{
        val REFRESH_MSG = 10
        val READ_ALL_MSG = 3

    }
    private var adapter: MessageAdapter? = null
    /**
     * The 1-based page number of the next request: load-more raises it, refresh resets it to 1,
     * and a failed load-more lowers it again.
     */
    private var page = 1
    /**
     * `MessageAdapter` is built on this exact list instance, so items must be changed in place
     * (clear/addAll) for the RecyclerView to see them.
     */
    private var mList = arrayListOf<MessageListBean>()
    /**
     * When true, the next successful result replaces the list (refresh); when false, it is
     * appended (load-more).
     */
    private var clean  = true
    private val pageSize = 10

    /**
     * Receives the presenter's callbacks; `bindViewAndModel` wires it up, and each override calls
     * super before updating this fragment.
     */
    private var viewadapter = object : MessageViewAdapter() {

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
            // A failed refresh leaves page at 1, and the page > 1 guard keeps page from dropping
            // below 1; for example, a failed request for page 3 sets page back to 2.
            if (!clean && page > 1) {
                page--
            }
            shortToast(displayMessage)
        }

        override fun getMessageListSucc(data: MessageDatBean) {
            super.getMessageListSucc(data)
            //清除
            if (clean) {
                mList.clear()
            }

            //增加数据
            data.results?.let {
                // Null or empty results add nothing, but on a refresh the list has already been
                // cleared, so the empty-state view appears.
                if (it.isNotEmpty())
                    mList.addAll(it)
            }

            adapter?.notifyDataSetChanged()
            // The empty-state icon and text are set on every result, then exactly one of
            // `clNoData` and the RecyclerView is made visible, based on whether `mList` is empty.
            requireView().findViewById<ImageView>(R.id.ivNoData).setImageResource(R.mipmap.ic_no_message)
            requireView().findViewById<TextView>(R.id.tvNoData).text = "暂无消息"
            requireView().findViewById<ConstraintLayout>(R.id.clNoData).visibility =
                if (mList.size == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            requireView().findViewById<RecyclerView>(R.id.recyclerview)
                .visibility = if (mList.isEmpty()) View.GONE else View.VISIBLE


        }
    }

    override fun bindViewAndModel() {
        // Without this binding, presenter results would not reach `viewadapter`, and the list
        // would never fill.
        mPresenter.bindModeAndView(mModel, viewadapter)
    }


    /**
     * Requests the page held in `page` with `pageSize` 10; the current `clean` flag travels with
     * the request so the result is later cleared or appended to match.
     */
    private fun loadData() {
        var bundle = arguments

        // A missing arguments bundle and a missing "type" key both give 1, the app-message source;
        // any other value uses the public-message request with string-valued pageNo and pageSize.
        var type = bundle?.getInt("type", 1) ?: 1

        var params = HashMap<String, String>()
        params["pageNo"] = "$page"
        params["pageSize"] = "$pageSize"
        if (type==1){
            mPresenter.getAppMessage(page, pageSize,clean,requireView().findViewById(R.id.smartRefreshLayout))
        }else{
            mPresenter.getPublicMessageList(params, clean,requireView().findViewById(R.id.smartRefreshLayout))
        }

    }

    /**
     * Sets up the list with a vertical layout, the shared adapter and 10dp item spacing, then
     * starts an automatic refresh for the first load and attaches the refresh/load-more listener.
     */
    override fun initEveryOne() {
        setStatusBarFontIconDark(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(LinearLayoutManager(mActivity))
        adapter = MessageAdapter(mActivity as AppCompatActivity, mList, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            SpaceItemDecoration(
                DisplayUtil.dip2px(mActivity, 10f)
            )
        )

        // False keeps the list touchable while a refresh is running.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setDisableContentWhenRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()

        var notification = NotificationManagerCompat.from(mActivity)
        var isOpen = notification.areNotificationsEnabled()


        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is incremented before the request and is rolled back in httpError when the
                // request fails, so a failed load-more asks for the same page again next time.
                clean = false
                page++
                loadData()
            }

            // A refresh always restarts from page 1 and replaces the list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                clean = true
                page=1
                loadData()
            }
        })


    }


    override fun getLayoutId(): Int {
        return R.layout.app_message
    }

    /**
     * Picks the destination from `msgType`: several codes share one screen, and unknown codes open
     * nothing. Every tapped message, including unknown ones, is still marked read after the
     * switch.
     */
    override fun onItemClick(pos: Int, action: Int, t: MessageListBean) {

        when(t.msgType){
            2001,
            2003,
            2004-> {
                var intent = Intent(mActivity, MyMonthCardActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent)
            }

            7001,
            7002 -> {
                // Feedback type 1 is used for 7001 and type 3 for 7002.
                var type = if (
                    t.msgType == 7001
                ) {
                    1
                }else{
                    3
                }
                var intent = Intent(mActivity, FeedbackDetailActivity::class.java)
               // A null `appealId` becomes an empty string, and the last field is always empty.
               intent.putExtra("feedBackBean",  FeedbackBean(t.bizData.appealId?.toString() ?: "",
                   t.msgTime,
                   type,
                   t.msgContent,
                   t.bizData.recordId,
                   t.msgTitle,
                   ""
                   ))
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent)
            }
            // Opens the message's url with an empty title.
            1001 -> {
                //去到链接地址的页面
                starNexActivty( ViewDocActivity::class.java,"title","","url",t.url)
            }



            4003,
            4004,
            4005 -> {

                // 去到停车订单页面
                var intent = Intent(mActivity, OrderDetailActivity::class.java)
                intent.putExtra("uniqueId",t.bizData.uniqueId)
                intent.putExtra("parkId",t.bizData.parkId.toString())
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent)

            }


            4006 -> {
                // 去到停车订单页面
                var intent = Intent(mActivity, OrderManagerActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent)
            }
            3001,
            3002,
            3003,
            3004-> {
                // 去到优惠券页面
                var intent = Intent(mActivity, CouponActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent)
            }

            // Delegates to `isAppealHttp1` with the park id as a string and the record's unique
            // id.
            4007 ->{
                isAppealHttp1(
                    t.bizData.parkId.toString(),
                    t.bizData.uniqueId
                )
            }

            8001 ->{
                // 去我的车辆页面
                var intent = Intent(mActivity, MyCarActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent)
            }
            // These codes pass the same values as 4003–4005 but under the keys "in_unid" and
            // "park_id" instead of "uniqueId" and "parkId".
            4001,4002->{
                // 去到部分待发
                var intent = Intent(mActivity, PartPayActivity::class.java)
                intent.putExtra("in_unid",t.bizData.uniqueId)
                intent.putExtra("park_id",t.bizData.parkId.toString())
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent)
            }
            else ->{

            }
        }
        // Public link messages (1001) use the array-based read API; all other types use the msgId
        // JSON object API.
        if (t.msgType==1001)
            isClickReadPublicMsg(t.msgId, false)
        else isClickRead(t.msgId,false)
    }


    /**
     * 已读状态的发送
     */
    private fun isClickRead(
        msgId: Int,
        unReadCut2Zero: Boolean
    ) {

        // Posts a body of the form {"msgId": id} to `MessageAllReadClickApi`. Both listener
        // methods are empty, so failures are silent, and only a business success refreshes the
        // unread count.
        EasyHttp.post(this).json(
            JSONObject()
                .put("msgId", msgId)
                .toString()
        )
            .server(HttpConstants.HIK_BASE_URL)
            .api(
                MessageAllReadClickApi()
            ).request(
                object : BusinessCallback<HttpData<Any>>(
                    object :
                        OnHttpListener<Any> {
                        override fun onSucceed(result: Any?) {

                        }

                        override fun onFail(e: java.lang.Exception?) {
                        }
                    }) {

                    override fun onBusinessSucceed(data: HttpData<Any>) {
                        super.onBusinessSucceed(data)
                        // The unread count is refreshed once the server has recorded the read.
                        EventBus.getDefault()
                            .post(
                                EventRefreshMessageNum(1)
                            )
                    }
                }
            )
    }

    /**
     * Posts a JSON array to `MessageReadClickApi`: [0] when `unReadCut2Zero` is true, otherwise
     * [msgId]. Called with false from `onItemClick`, so one message is marked.
     */
    private fun isClickReadPublicMsg(
        msgId: Int,
        unReadCut2Zero: Boolean
    ) {

        EasyHttp.post(this)
            .json(
                ArrayList<Int>().apply {
                    if (unReadCut2Zero) {   //0=全部已读  其他msgid则是单个已读
                        add(0)
                    } else{
                    add(msgId)
                } }

            )
            .server(HttpConstants.HIK_BASE_URL)
            .api(
                MessageReadClickApi()
            ).request(
                object : BusinessCallback<HttpData<Any>>(
                    object :
                        OnHttpListener<Any> {
                        override fun onSucceed(result: Any?) {

                        }

                        override fun onFail(e: java.lang.Exception?) {
                        }
                    }) {

                    override fun onBusinessSucceed(data: HttpData<Any>) {
                        super.onBusinessSucceed(data)
                    }
                }
            )

        // Posted right after the request is queued, so the unread count is refreshed whether or
        // not the server call succeeds, unlike in `isClickRead`.
        EventBus.getDefault()
            .post(
                EventRefreshMessageNum(1)
            )
    }

    /**
     * Opens the system app-details settings page for this app, addressed by a "package:" URI built
     * from the application's package name.
     */
    private fun openOsSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            val i = Intent();
            i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", mActivity.applicationContext.packageName, null)
            startActivity(i.setData(uri))
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val i = Intent();
            i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", mActivity.applicationContext.packageName, null)
            startActivity(i.setData(uri))
        }
    }

    /**
     * Only this action is passed to `onReceive`, where it starts an automatic refresh that runs
     * through `onRefresh`.
     */
    override fun filterActions(): Array<String> {
       return arrayOf("ACTION_PAY_SUCC")
    }

    override fun onReceive(
        context: Context,
        intent: Intent?
    ) {
        super.onReceive(context, intent)
        when (intent?.action) {
            "ACTION_PAY_SUCC" -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    .autoRefresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Re-applies dark status-bar icons each time the fragment is shown again through show/hide.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setStatusBarFontIconDark(true)
        }
    }

    /**
     * Runs on the main thread and reacts only to the `REFRESH_MSG` tag. It resets to page 1 and
     * calls `loadData` directly, so no pull-to-refresh animation is shown.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    fun refreshMsgList(event: EventGetNotification) {
        if (event.tag == REFRESH_MSG) {
            clean = true
            page = 1
            loadData()
        }
    }

}
