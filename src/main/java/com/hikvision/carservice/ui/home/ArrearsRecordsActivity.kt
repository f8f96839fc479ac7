/*
 * Lists either paid records or past arrears for one vehicle and park, chosen by the payState
 * intent extra. initEveryOne creates only the adapter for that mode, sets the title, and asks the
 * presenter for the matching records using uniqueId and parkId. The response comes back through
 * viewAdapter.getAreasRecords, which fills that adapter and ends the refresh layout's loading
 * state. payState must therefore be set before the request is sent, and it stays fixed for the
 * life of the activity.
 */
package com.hikvision.carservice.ui.home

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ArreasRecordsAdapter
import com.hikvision.carservice.adapter.PaidRecordsAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.model.usermodel.AreasRecordBean
import com.hikvision.carservice.viewadapter.OrderViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

//已支付记录、历史欠费记录

class ArrearsRecordsActivity : BaseActivity<OrderPresenter, BaseModel>() {
    /**
     * Request parameters for the presenter, filled with uniqueId and parkId just before the call.
     */
    private val hashMap = HashMap<String, String>()

    var paidRecordsAdapter: PaidRecordsAdapter? =null
    var arreasRecordsAdapter: ArreasRecordsAdapter? = null
    var payState: Boolean = false

    val viewAdapter = object : OrderViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
        }



        override fun getAreasRecords(areasRecordBean: AreasRecordBean) {
            super.getAreasRecords(areasRecordBean)
           // Only the adapter for the current mode is created, and the other stays null.
           // setList replaces the whole list rather than appending.
           if(payState){
               paidRecordsAdapter?.setList(areasRecordBean.results)
           } else{
               arreasRecordsAdapter?.setList(areasRecordBean.results)

           }
            // Stops the refresh layout's loading state and marks the list as having no further
            // data, so each request fills the list once.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefreshWithNoMoreData()
        }
    }
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)


    }

    override fun addListener() {
        click(findViewById<ImageView>(R.id.left_img_view)) {
            finish()

        }

    }

    override fun initEveryOne() {
        setDefaultBar()
        val intent = intent
        val uniqueId = intent.getStringExtra("uniqueId")
        val parkId = intent.getStringExtra("parkId")
        payState = intent.getBooleanExtra("payState",false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_list)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Adds a 10 dp gap between rows, converted to pixels for the current display.
        recyclerView.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(mActivity, 10.0f)))
        if(payState){
             paidRecordsAdapter = PaidRecordsAdapter()
            recyclerView.adapter = paidRecordsAdapter
        } else{
             arreasRecordsAdapter = ArreasRecordsAdapter()
            recyclerView.adapter = arreasRecordsAdapter
        }

        // Without a uniqueId no request is sent, the list stays empty and the title keeps its
        // layout default.
        if (uniqueId != null) {
            hashMap["uniqueId"] = uniqueId
            hashMap["parkId"] = parkId
            if(payState){
                findViewById<TextView>(R.id.title_name_view).text = "已支付记录"
                val layout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                // Both modes pass the same parameters and refresh layout; only the presenter
                // method and the title differ.
                mPresenter.getPaidRecords(hashMap, layout)

            }else{
                findViewById<TextView>(R.id.title_name_view).text = "历史欠费记录"
                val layout = findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                mPresenter.getOrderAreasDetails(hashMap, layout)
            }
        }





    }

    override fun getLayoutId(): Int {
        return R.layout.activity_list
    }


}
