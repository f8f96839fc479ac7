/*
 * Shows the details of one parking order: it builds the request key from a serialized order or
 * from loose extras, posts it with a fixed coupon flag, and fills a list of name and value rows
 * plus a status label from the reply. getData runs from addListener before the click handlers are
 * wired, so orderBean is already set, or left null, by the time any button is tapped. The submit
 * button opens the arrears records screen with the same order key, and the top-right bar button
 * passes the key to isAppealHttp1.
 */
package com.hikvision.carservice.ui.my.order

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.ext.isAppealHttp1
import com.hikvision.carservice.ui.home.ArrearsRecordsActivity
import com.hikvision.carservice.ui.my.adapter.OrderDetailAdapter
import com.hikvision.carservice.ui.my.api.OrderDetailApi
import com.hikvision.carservice.ui.my.model.CommonItemBean
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.hikvision.carservice.util.ColorUtil
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import org.json.JSONObject
import java.text.DecimalFormat

class OrderDetailActivity : BaseActivity<OrderPresenter, BaseModel>() {
    private var orderBean: ResultOrder? = null
    /**
     * Starts empty and is attached to the RecyclerView in initEveryOne; rows only appear once the
     * detail request succeeds and setNewData replaces the list.
     */
    private var mAdapter: OrderDetailAdapter = OrderDetailAdapter(arrayListOf())
    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initEveryOne() {

        setDefaultBar()
        findViewById<TextView>(R.id.tv_right_text).text = "账单申诉"
        findViewById<TextView>(R.id.tv_right_text).setTextColor(
            ColorUtil.getInstance().getColor(R.color.color_FF2F2F2F)
        )
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@OrderDetailActivity)
            adapter = mAdapter
        }
    }

    override fun bindViewAndModel() {
    }

    override fun addListener() {
        getData()
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe { finish() }
        findViewById<TextView>(R.id.submit).clicks().subscribe {
            val naviToArrearsRecords = Intent(
                this,
                ArrearsRecordsActivity::class.java
            )
            // Both values come from orderBean, falling back to the loose extras when the activity
            // was opened without a serialized order.
            naviToArrearsRecords.putExtra("uniqueId", orderBean?.uniqueId ?: intent.getStringExtra("uniqueId"))
            naviToArrearsRecords.putExtra("parkId", orderBean?.parkId ?: intent.getStringExtra("parkId"))
            naviToArrearsRecords.putExtra("payState", true)
            starActivity(naviToArrearsRecords)

        }
        findViewById<ConstraintLayout>(R.id.right_but_view).clicks()
            .subscribe {
                // The lookup order here is the reverse of the submit handler: the loose extras
                // win, then orderBean, and an empty string is sent when neither has a value.
                val parkId = intent.getStringExtra("parkId") ?: orderBean?.parkId ?: ""
                val uniqueId = intent.getStringExtra("uniqueId") ?: orderBean?.uniqueId
                isAppealHttp1(
                    parkId,
                    uniqueId ?: ""
                )
            }
    }

    private fun getData() {
        val json = JSONObject()
        // orderBean is assigned only on this branch, so when the activity is opened with bare
        // uniqueId and parkId extras it stays null and the click handlers use those extras
        // instead.
        if (intent.hasExtra("orderBean")) {
            orderBean = intent.getSerializableExtra("orderBean") as ResultOrder
            json.put("uniqueId", orderBean?.uniqueId)
            json.put("parkId", orderBean?.parkId)
        } else {
            json.put("uniqueId", intent.getStringExtra("uniqueId"))
            json.put("parkId", intent.getStringExtra("parkId"))
        }

        // This flag is sent as 1 on every request.
        json.put("isUseCoupon", 1)

        EasyHttp.post(this).server(HttpConstants.HIK_BASE_URL).json(json.toString())
            .api(OrderDetailApi()).request(object :
                BusinessCallback<HttpData<PartOrderDetailBean?>?>
                    (this@OrderDetailActivity) {
                override fun onBusinessSucceed(data: HttpData<PartOrderDetailBean?>) {
                    super.onBusinessSucceed(data)
                    // A successful reply with no data leaves the status label, the list and the
                    // submit button as they were.
                    if (data.data != null) {
                        val informationBean: PartOrderDetailBean = data.data as PartOrderDetailBean
                        findViewById<TextView>(R.id.status_value_tv).text =
                            if (informationBean.isFinished == 1) "已完成" else "未完成"
                        mAdapter.setNewData(generateListDatas(informationBean) as MutableList<CommonItemBean>?)
                        // The submit button is enabled only here, after a detail reply with data
                        // has arrived.
                        findViewById<TextView>(R.id.submit).isEnabled =
                            true
                    }
                }
            })

    }

    /**
     * Builds the seven rows in a fixed display order; each CommonItemBean carries a fixed label
     * and one field of the reply, and the list is never empty or null.
     */
    private fun generateListDatas(item: PartOrderDetailBean): ArrayList<CommonItemBean?>? {
        val list: ArrayList<CommonItemBean?> = arrayListOf<CommonItemBean?>();
        val carNumBean =
            CommonItemBean()
        carNumBean.name = "车牌号码"
        carNumBean.value = item.formatPlateNo
        list.add(carNumBean)
        val carparkBean =
            CommonItemBean()
        carparkBean.name = "停车场"
        carparkBean.value = item.parkName
        list.add(carparkBean)
        val carCodeBean =
            CommonItemBean()
        carCodeBean.name = "车位编号"
        // A null berth number is shown as an empty value rather than passed through as null.
        carCodeBean.value = item.berthNo ?: ""
        list.add(carCodeBean)
        val enterTime =
            CommonItemBean()
        enterTime.name = "入场时间"
        enterTime.value = item.parkStartTime
        list.add(enterTime)
        val outTime =
            CommonItemBean()
        outTime.name = "出场时间"
        // An order that is still parked has no end time, so a null or empty value is shown as
        // "--".
        outTime.value = if (item.parkEndTime.isNullOrEmpty()) "--" else
            item.parkEndTime
        list.add(outTime)
        val parkingTime =
            CommonItemBean()
        parkingTime.name = "停车时长"
        parkingTime.value = item.parkTimeText
        list.add(parkingTime)
        val totalAmount =
            CommonItemBean()
        totalAmount.name = "停车费用"
        // actualPaidTotal is divided by 100 and shown with two decimals, for example 1250 becomes
        // "12.50" followed by the unit suffix.
        totalAmount.value = DecimalFormat("0.00").format(item.actualPaidTotal / 100f) + "元"
        list.add(totalAmount)
        return list
    }
}
