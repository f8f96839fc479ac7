/*
 * Turns OrderPresenter results into updates on ConditionalPayOrderListActivity by writing its
 * public fields and views directly. It resets the list on each order load and dispatches a prepay
 * response to Alipay, WeChat or an external URI according to the activity's payWay. It ends or
 * continues the activity's polling: success stops message 0, and failure schedules it again. It
 * also manages the ad header row at the top of the order list.
 */
package com.hikvision.carservice.ui.home

import android.content.Intent
import android.net.Uri

import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.bean.PayTypeBean
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.HIkOrderPayInfoBean
import com.hikvision.carservice.ben.HomePartOrderViewBean
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.my.event.EventHomeRefresh
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.viewadapter.OrderViewAdapter

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_temporary_order.*

import org.greenrobot.eventbus.EventBus

class ConditionalPayOrderListViewAdapter(val activity: ConditionalPayOrderListActivity) :
        OrderViewAdapter() {
    override fun showLoading(content: String?) {
        activity.changeLoad(content)
    }

    override fun dismissLoading() {
        super.dismissLoading()
        activity.dismissload()
    }

    /**
     * Any request error dismisses loading and stops the refresh spinner, so a failed
     * pull-to-refresh does not stay spinning.
     */
    override fun httpError(displayMessage: String?) {
        super.httpError(displayMessage)
        dismissLoading()
        activity.shortToast(displayMessage)
        activity.smartRefreshLayout.finishRefresh()
    }

    /**
     * Clears the selection, the total and the select-all state before showing the new orders,
     * because the fresh rows start unselected.
     */
    override fun getParkOrders(orderBean: OrderBean) {
        super.getParkOrders(orderBean)
        activity.smartRefreshLayout.finishRefresh()
        activity.smartRefreshLayout.finishLoadMore()
        activity.mList.clear()
        activity.payTotalMoney = 0.0
        activity.allTempNumValueTv.text = (DecimalFormat("0.00").format(activity.payTotalMoney / 100f))
        activity.payState(false)
        activity.orderAdapter?.data?.clear()
        activity.isAllSelect = false
        activity.selectTempAllBtn.setBackgroundResource(R.mipmap.icon_cirlce_gray)

        // A null or empty result leaves the list empty.
        if (!orderBean.results.isNullOrEmpty()) {
            var list = ArrayList<HomePartOrderViewBean>()
            orderBean.results?.forEach {
                list.add(HomePartOrderViewBean(null, it))
            }
            activity.orderAdapter?.setList(list)
        }
        activity.orderAdapter?.notifyDataSetChanged()

    }

    override fun getBalanceInfo(balanceInfo: BalanceInfo) {
        super.getBalanceInfo(balanceInfo)
        activity.userMoney = balanceInfo.balance
        activity.popupWindow?.setWalletText(activity.userMoney, activity.allTempNumValueTv?.text.toString())
    }

    /**
     * Opens the result page with the activity's original extras and stops any pending poll
     * message.
     */
    override fun checkPaySucc() {
        super.checkPaySucc()
        activity.starActivity(Intent(activity, PayResultActivity::class.java).putExtras(activity.intent).putExtra("PageName", "Condition"))
        EventBus.getDefault().post(EventHomeRefresh(""))
        activity.mHandler.removeMessages(0)
    }

    override fun checkPayFail() {
        super.checkPayFail()
        // Each failed check schedules one polling step after 1000 ms, and the handler's retryCount
        // decides whether another check follows.
        activity.mHandler.sendEmptyMessageDelayed(0, 1000)
    }

    override fun getPrePayInfo(includeNull: HIkOrderPayInfoBean?) {
        super.getPrePayInfo(includeNull)
        // The bill number becomes an empty string when the response or its billNo is null.
        activity.biillNo = includeNull?.billNo ?: ""
        // Method 99 skips any client payment and goes straight to checking the bill's state.
        if (includeNull?.method == 99) {
            activity.mPresenter.checkOrderState(activity.biillNo)
        } else {
            when (activity.payWay) {
                //支付宝
                0 -> {
                    if (includeNull?.tradeParam != null) {
                        // Method 5 treats tradeParam as a URI to open in another app. Any other
                        // method passes tradeParam as Alipay order parameters to payForAli.
                        if (includeNull?.method == 5) {
                            try {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse(includeNull?.tradeParam!!)
                                activity.mActivity.startActivity(intent)
                                activity.showPayDialog = true
                            } catch (e: Exception) {
                            }
                        } else {
                            activity.payForAli(includeNull?.tradeParam!!)
                        }
                    }
                }
                1 -> {
                    //微信
                    activity.payByWx(includeNull?.tradeParam ?: "")
                }
                2 -> {

                }
            }
        }

    }

    /**
     * With null data the popup keeps its current payment types. The wallet option is shown only
     * when walletInfo is present.
     */
    override fun getPayType(data: PayTypeBean?) {
        super.getPayType(data)
        data?.let {
            activity.popupWindow?.showWallet(it.walletInfo != null)
            activity.popupWindow?.setPayType(it.payTypes)
        }

    }

    /**
     * The header view and its click listener are created only on the first non-empty response.
     * Later responses only reload the image, so clicks keep using the element list captured the
     * first time.
     */
    override fun getAddSuccess(data: AppAdBean?, position: Int) {
        super.getAddSuccess(data, position)
        val element = data?.materias
        if (element?.isNotEmpty() == true) {
            if (activity.imgAd == null) {
                val view = activity.layoutInflater.inflate(R.layout.img_ad_header, null)
                activity.imgAd = view.findViewById(com.hikvision.lc.mcmk.R.id.img_ad);
                if (!activity.orderAdapter?.hasHeaderLayout()!!)
                    activity.orderAdapter?.addHeaderView(view)
                //点击跳转
                activity.imgAd?.setOnClickListener {
                    element[0].clickUrl?.let {
                        // disType 2 opens the URL in ViewDocActivity, and any other value uses
                        // redirectClickPage. Either way the click is reported with rulePositionId.
                        if (element[0].disType == 2) activity.starActivity(ViewDocActivity::class.java, "title", "活动", "url", element[0].clickUrl)
                        else {
                            activity.redirectClickPage(it)
                        }
                        activity.clickHomeDialog(element[0].rulePositionId)
                    }
                }
            }
            // Loads the first material's image with corner radius 6.
            GlideUtil.LoadCornersImage(activity.mActivity, element[0].url, activity.imgAd, 6)
        } else
            if (activity.orderAdapter?.hasHeaderLayout()!!) {
                activity.orderAdapter?.removeAllHeaderView()
            }
    }
}
