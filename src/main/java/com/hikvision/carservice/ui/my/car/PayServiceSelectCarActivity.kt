/*
 * Lists the user's cars so contactless parking payment can be turned on per car, through WeChat
 * when deductionType is 3 and through Alipay otherwise, then starts the chosen car's activation in
 * the matching mini program. initEveryOne reads the intent extras and builds the adapter with its
 * footer hidden and empty view disabled. It then asks the presenter for plates, and onRestart
 * repeats that request. Results come back through the viewAdapter callbacks: getAllPlateDeduction
 * fills or empties the list and reveals the footer, while httpError shows the empty view. A tap
 * goes to toMiniparam, where WeChat needs a presenter round trip and Alipay opens a deep link
 * directly.
 */
package com.hikvision.carservice.ui.my.car

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.baselib.util.ToastUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.ServicePresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.adapter.PayServiceAdapter
import com.hikvision.carservice.ui.my.model.PayServiceBean
import com.hikvision.carservice.ui.my.model.PayServiceBeanData
import com.hikvision.carservice.ui.my.model.WxPathBean
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.baselib.util.WxShareUtil
import com.hikvision.carservice.viewadapter.ServiceViewAdapter
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class PayServiceSelectCarActivity : BaseActivity<ServicePresenter, BaseModel>() {
    private var payServiceAdapter: PayServiceAdapter? = null
    var openId = ""
    /**
     * 3 selects the WeChat branches; any other value takes the Alipay title and deep link, but the
     * help dialog appears only for exactly 2.
     */
    var deductionType = 2
    var hasMap = HashMap<String, Any>()

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {
        findViewById<ConstraintLayout>(R.id.left_but_view).click {
            finish()
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        // With no extra the screen falls back to 2, the Alipay mode.
        deductionType = intent.getIntExtra("deductionType", 2)
        var accessToken = ""
        if (deductionType == 3) {
            // In WeChat mode both extras are required, because the !! throws if either is absent.
            openId = intent.getStringExtra("openId")!!
            accessToken = intent.getStringExtra("accessToken")!!
            val nameComponent: TextView = findViewById(R.id.title_name_view)
            nameComponent.setText("微信无感支付")
        } else {
            val nameComponent: TextView = findViewById(R.id.title_name_view)
            nameComponent.setText("支付宝无感支付")
        }
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        payServiceAdapter = PayServiceAdapter(object : IOnItemClick<PayServiceBean> {
            override fun onItemClick(position: Int, clickType: Int, bean: PayServiceBean) {
                // clickType 1 opens the activation flow for the selected car
                if (clickType == 1) {
                    // The bean is looked up by position in the adapter's current data, so a null
                    // adapter or data yields null and toMiniparam shows the openExplain toast.
                    toMiniparam(payServiceAdapter?.data?.get(position), accessToken)
                } else if (deductionType == 2) {
                    DialogUtils.showConfirmDialog(this@PayServiceSelectCarActivity, "支付宝无感支付开通路径为：支付宝停车>停车服务>停车先离后付", null)
                }
            }
        })
        recyclerView.adapter = payServiceAdapter
        recyclerView.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(mActivity, 10F)))

        val footView: View = layoutInflater.inflate(R.layout.item_list_car_foot, null)

        payServiceAdapter?.addFooterView(footView)
        // The footer stays hidden until the first successful load, so it never appears above an
        // unloaded list.
        payServiceAdapter?.footerLayout?.isVisible = false

        footView.click {
            starActivity(MyCarActivity::class.java)
        }

        val emptyView: View = layoutInflater.inflate(R.layout.item_list_empty, null).apply {
            val emptyTipsTv: TextView = findViewById(R.id.empty_tips_tv)
            emptyTipsTv.text = "暂无可开通无感支付的车辆"
        }
        payServiceAdapter?.setEmptyView(emptyView)
        // The empty view stays off until a response proves the list is empty, so it does not flash
        // while loading.
        payServiceAdapter?.isUseEmpty = false

        hasMap.put("deductionType", deductionType)
        hasMap.put("openId", openId)
        // The answer arrives asynchronously in viewAdapter.getAllPlateDeduction or httpError.
        mPresenter.getAllPlateDeductionInfo(deductionType, openId)
    }

    private fun toMiniparam(payServiceBean: PayServiceBean?, accessToken: String) {
        // Only cars with supportOpen == 1 proceed; every other case, including a null bean, toasts
        // openExplain.
        if (payServiceBean != null && payServiceBean.supportOpen == 1) {
            if (deductionType == 3) {
                var miniDataMap = HashMap<String, Any>()
                miniDataMap["openid"] = openId
                miniDataMap["plateNo"] = payServiceBean.plateNo
                // A missing plate colour is sent as 0.
                miniDataMap["plateColor"] = payServiceBean.plateColor?.toInt() ?: 0
                // The mini program is not opened here; the viewAdapter.getWxMiniParams callback
                // launches it with the returned path.
                mPresenter.getWxMiniParams(miniDataMap)
            } else {
                try {
                    // Alipay mini program: app id plus the encoded query part
                    var params = "isvNoPayCarNumber=" + payServiceBean.plateNo
                    // The whole key=value pair is encoded, so "isvNoPayCarNumber=A1" becomes
                    // "isvNoPayCarNumber%3DA1" and travels as one query value.
                    params = URLEncoder.encode(params, "UTF-8")
                    val aliPayBXUrl =
                        "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/addCarIsv/addCarIsv&query=$params"
                    val alipayqr = Uri.parse(aliPayBXUrl)
                    val intent = Intent("android.intent.action.VIEW", alipayqr)
                    startActivity(intent)
                    LogUtils.e("dasdasd", aliPayBXUrl)
                } catch (e: UnsupportedEncodingException) {
                } catch (e: ActivityNotFoundException) {
                    // This is thrown when no installed app handles the alipays scheme.
                    shortToast("请先安装支付宝")
                } catch (e: Exception) {
                }
            }
        } else {
            ToastUtil.getInstance().showToast(payServiceBean?.openExplain)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payservice_selectcar
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads on return, for example after activation in a mini program or after adding a car
        // through the footer.
        mPresenter.getAllPlateDeductionInfo(deductionType, openId)
    }

    /**
     * Receives the presenter's callbacks; it is built during construction, so bindViewAndModel can
     * pass it.
     */
    private val viewAdapter: ServiceViewAdapter = object : ServiceViewAdapter() {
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
            // On failure the empty view is shown with the footer suppressed beside it.
            payServiceAdapter?.isUseEmpty = true
            payServiceAdapter?.footerWithEmptyEnable = false
            payServiceAdapter?.notifyDataSetChanged()
        }

        override fun getAllPlateDeduction(data: PayServiceBeanData) {
            super.getAllPlateDeduction(data)
            payServiceAdapter?.apply {
                emptyLayout?.let {
                    // The empty layout is forced to 400dp tall, and reassigning layoutParams makes
                    // the new height take effect.
                    var tmpParams = it.layoutParams
                    tmpParams?.let {
                        it.height = DisplayUtil.dip2px(mActivity, 400F)
                    }
                    it.layoutParams = tmpParams
                }
                // The footer is shown whether or not rows came back, so adding a car stays
                // reachable.
                footerWithEmptyEnable = true
                footerLayout?.isVisible = true

                if (!data.results.isEmpty()) {
                    // A mutable copy is handed over because the adapter keeps and edits the list
                    // it is given.
                    setNewInstance(data.results.toMutableList())
                } else {
                    isUseEmpty = true
                    // Stale rows from an earlier load are dropped so the empty view replaces them.
                    this.data.clear()
                    notifyDataSetChanged()
                }
            }
        }

        override fun getWxMiniParams(wxPathBean: WxPathBean) {
            super.getWxMiniParams(wxPathBean)
            // The path from the server decides which mini program page opens.
            WxShareUtil.startMini(mActivity, wxPathBean.path)
        }

    }
}
