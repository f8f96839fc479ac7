package com.hikvision.carservice.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.home.HomeFragment
import com.hikvision.carservice.ui.home.MessageFragment
import com.hikvision.carservice.ui.my.MyCenterFragment
import com.hikvision.carservice.ui.my.api.FeedbackUnreadNumApi
import com.hikvision.carservice.ui.my.api.MessageNumClickApi
import com.hikvision.carservice.ui.service.ServiceFragment
import com.hikvision.carservice.ui.shop.ShopFragment1
import com.hikvision.carservice.util.FunUtils
import com.hjq.http.EasyHttp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's main screen: five tabs (home, services, shop, messages, my page), one fragment each,
 * shown and hidden in one container. The shop and message tabs can also be opened by broadcast.
 */
class MainActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    private val fragments: List<Fragment> = listOf(HomeFragment(), ServiceFragment(), ShopFragment1(), MessageFragment(), MyCenterFragment())
    private val tabIds = intArrayOf(R.id.tabHome, R.id.tabService, R.id.tabShop, R.id.tabMessage, R.id.tabMy)
    private var current = -1

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun bindViewAndModel() {
    }

    override fun initEveryOne() {
        selectTab(0)
        getMessageNum()
    }

    override fun addListener() {
        tabIds.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { selectTab(index) } }
    }

    fun selectTab(index: Int) {
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        if (current >= 0) transaction.hide(fragments[current])
        val fragment = fragments[index]
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.container, fragment)
        transaction.commitNow()
        tabIds.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        current = index
    }

    override fun filterActions(): Array<String> {
        return arrayOf("ACTION_TO_MALL", "ACTION_TO_MESSAGE")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        when (intent?.action) {
            "ACTION_TO_MALL" -> selectTab(2)
            "ACTION_TO_MESSAGE" -> selectTab(3)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshMessageNum(event: EventRefreshMessageNum) {
        getMessageNum()
    }

    /**
     * Fetches the unread message and feedback counts, shows the first on the message tab and hands
     * both to the fragments that show them.
     */
    private fun getMessageNum() {
        if (!FunUtils.isLogin()) return
        EasyHttp.get(this).server(HttpConstants.HIK_BASE_URL).api(MessageNumClickApi())
            .request(object : BusinessCallback<HttpData<Int>>(this) {
                override fun onBusinessSucceed(data: HttpData<Int>) {
                    val num = data.data ?: 0
                    val badge = findViewById<TextView>(R.id.tvMessageNum)
                    badge.text = num.toString()
                    badge.visibility = if (num > 0) View.VISIBLE else View.GONE
                    EventBus.getDefault().post(EventMessageNum(num))
                }
            })
        EasyHttp.get(this).api(FeedbackUnreadNumApi())
            .request(object : BusinessCallback<HttpData<Int>>(this) {
                override fun onBusinessSucceed(data: HttpData<Int>) {
                    EventBus.getDefault().post(EventFeedBackMessageNum(data.data ?: 0))
                }
            })
    }
}
