/*
 * Hosts two AppMessageFragment pages in a ViewPager2 linked to a TabLayout, and lets the user mark
 * all messages as read. The presenter gets a MessageViewAdapter subclass that sends loading and
 * error callbacks to this fragment's loading view and toast. initEveryOne wires the read-all label
 * first. setTab then installs the pager adapter, and only after that does setItem attach the
 * TabLayoutMediator, whose attach needs an adapter already set on the pager. The read-all label
 * shows only while the first page is selected. A successful read-all request posts
 * EventRefreshMessageNum on the default EventBus.
 */
package com.hikvision.carservice.ui.home

import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.TabFragmentPagesAdapter1
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.MessagePresenter
import com.hikvision.carservice.ui.EventRefreshMessageNum
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.api.MessageAllReadClickApi
import com.hikvision.carservice.viewadapter.MessageViewAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MessageFragment : BaseFragment<MessagePresenter, BaseModel>() {
    /**
     * Each override calls super first and then mirrors the state on this fragment: showLoading
     * drives changeLoad, dismissLoading drives dismissload, and httpError toasts the message.
     */
    private val viewadapter=object :MessageViewAdapter(){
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
    }
    override fun getLayoutId() = R.layout.fragment_message

    override fun bindViewAndModel() {
        // mPresenter and mModel come from BaseFragment; the view handed over is the anonymous
        // adapter above, so presenter callbacks reach this fragment's UI.
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    override fun initEveryOne() {
        requireView().findViewById<TextView>(R.id.allReadTv).click {
            readAllMsg()
        }
        setStatusBarFontIconDark(true)
        setTab()
        setItem()
    }
    /**
     * onHiddenChanged fires on show/hide transactions, not on first creation, so this reapplies
     * the dark status-bar icons each time the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setStatusBarFontIconDark(true)
        }
    }

    private fun setTab() {
        // The pages differ only by the "type" argument, 1 for the first tab and 2 for the second;
        // list index equals tab position.
        val fragments : List<Fragment> = listOf(
            AppMessageFragment().apply {
                arguments = bundleOf("type" to 1)
            },
            AppMessageFragment().apply {
                arguments = bundleOf("type" to 2)
            }
        )

        val adapter = TabFragmentPagesAdapter1(fragments, mActivity)
        requireView().findViewById<ViewPager2>(R.id.view_pager2).adapter = adapter
    }

    fun setItem() {
        // Indexed by tab position, so this order must match the fragment list built in setTab.
        val tabTitles = listOf("服务消息", "系统消息")
        requireView().findViewById<ViewPager2>(R.id.view_pager2)?.let {

            //TabLayout联动ViewPager就这一句
            val mediator = TabLayoutMediator(
                requireView().findViewById(R.id.message_tab_layout),
                it,
                object : TabLayoutMediator.TabConfigurationStrategy {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                        // Runs for each tab when the mediator attaches, so the label visibility
                        // set here follows the pager's current item at that moment and gives the
                        // right starting state before any page change.
                        tab.text = tabTitles[position]
                        requireView().findViewById<TextView>(R.id.allReadTv).visibility=
                        if (it.currentItem==0)
                            View.VISIBLE
                        else View.GONE

                    }
                })
            mediator.attach()
            // Keeps the label in step after swipes or tab taps: position 0 shows it and any other
            // page hides it.
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<TextView>(R.id.allReadTv).visibility =
                        if (position == 0) View.VISIBLE else View.GONE
                }
            })
        }
    }

    /**
     * Posts the JSON body {"msgId":0} to MessageAllReadClickApi on HIK_BASE_URL, with this
     * fragment as the request owner. The inner OnHttpListener has empty bodies, so the only effect
     * on success is the EventBus post in onBusinessSucceed.
     */
    private fun readAllMsg(){
        EasyHttp.post(this) .json(JSONObject().put("msgId",0).toString()).server(HttpConstants.HIK_BASE_URL).api(
            MessageAllReadClickApi()
        )
            .request(object : BusinessCallback<HttpData<Any>>(object : OnHttpListener<Any?> {
                override fun onFail(e: Exception) {}
                override fun onSucceed(result: Any?) {}
            }) {
                override fun onBusinessSucceed(data: HttpData<Any>) {
                    super.onBusinessSucceed(data)
                    EventBus.getDefault().post(EventRefreshMessageNum(1))
                }

            })
    }

}
