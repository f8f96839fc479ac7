/*
 * Binds each ResultCar to a row: plate text, a background picked by plate colour, a review-state
 * label, the default-car checkbox, a delete icon and the balance auto-pay toggle. Clicks go to
 * separate listener objects (DefaultCarCheckRestorer, SetDefaultCarClick, DeleteCarClick,
 * BalancePayToggleClick), each given the view and the item. setSupport sets whether the auto-pay
 * row appears in every row and redraws the list. openPay sends a PUT with the plate id and state
 * to the HIK server and, on business success, posts EventAddCar.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.api.OpenCarPayApi
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.model.usermodel.ResultCar
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 我的车辆列表：车牌、默认车辆、认证状态、删除，以及（平台支持时）余额自动支付开关
 */
class MyCarAdapter(data: MutableList<ResultCar>, var activity: BaseActivity<*, *>) :
    BaseQuickAdapter<ResultCar, BaseViewHolder>(R.layout.item_list_car, data) {

    /**
     * 是否支持余额自动扣费，不支持时隐藏开关
     */
    private var mSupport = false

    /**
     * convert reads mSupport for each row it binds, so rows already on screen keep the old
     * visibility unless the list is redrawn here.
     */
    fun setSupport(support: Boolean) {
        mSupport = support
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ResultCar) {
        holder.setText(R.id.plate_tv, item.plateNo)
        holder.getView<ConstraintLayout>(R.id.plat_tv_const).background = context.resources.getDrawable(
            when (item.plateColor) {
                1 -> R.drawable.shape_so_ff0050be_cor_6
                5 -> R.drawable.shape_so_ff00c452_cor_6
                2 -> R.drawable.shape_so_ffa800_cor_6
                else -> R.drawable.selector_plate
            }, null
        )
        // 0：未认证 1：认证成功 2：认证失败 3：审核中
        holder.setText(
            R.id.check_tv, when (item.reviewState) {
                1 -> "已认证"
                2 -> "认证失败"
                3 -> "审核中"
                else -> "去认证"
            }
        )
        holder.getView<CheckBox>(R.id.default_cb).apply {
            // 勾选只跟随数据（订阅时即按默认状态设置），点击只发设为默认的请求
            checkedChanges().subscribe(DefaultCarCheckRestorer(this, item))
            clicks().subscribe(SetDefaultCarClick(this, JSONObject(), item))
        }
        // The delete listener gets this adapter and the row's item.
        holder.getView<ImageView>(R.id.delete_iv).click(DeleteCarClick(this, item))
        // Hides the auto-pay row whenever setSupport last received false, including before it is
        // first called.
        holder.setGone(R.id.pay_layout, !mSupport)
        holder.getView<ToggleButton>(R.id.deduc_switch).apply {
            // Only balanceDeductionState 1 shows as on; 0 or any other value shows as off.
            isChecked = item.balanceDeductionState == 1
            click(BalancePayToggleClick(this, this@MyCarAdapter, item))
        }
    }

    /**
     * 开启(1)/关闭(0)车牌的余额自动支付
     */
    fun openPay(plateId: String, state: Int) {
        // The same api object is serialized as the JSON body and also passed to api(), so the body
        // carries the plate id and state set here.
        val api = OpenCarPayApi().setPlateId(plateId).setBalanceDeductionState(state)
        EasyHttp.put(activity)
            .server(HttpConstants.HIK_BASE_URL)
            .json(GsonUtils.toJson(api))
            .api(api)
            .request(object : BusinessCallback<HttpData<Any>>(activity) {
                override fun onBusinessSucceed(data: HttpData<Any>) {
                    // The base class's success handling runs before the event is posted.
                    super.onBusinessSucceed(data)
                    // The event is posted with an empty string.
                    EventBus.getDefault().post(EventAddCar(""))
                }
            })
    }
}
