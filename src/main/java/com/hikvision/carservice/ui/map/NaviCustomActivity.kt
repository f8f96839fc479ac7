/*
 * Shows a floating badge with a car park's free spaces and refreshes it by polling. onCreate reads
 * the park id and, unless it is "0", posts a message after 300 ms. The handler then requests
 * details through the presenter, and each successful non-null reply updates the badge and posts
 * the next request 10 s later. A failed or empty reply schedules nothing, so polling stops there.
 * onDestroy clears pending messages and removes the badge.
 */
package com.hikvision.carservice.ui.map

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.TextView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.AmapRouteBaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.PartDetailBean
import com.hikvision.carservice.presenter.PartPresenter
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.PartViewAdapter
import com.hikvision.carservice.widget.FloatingView

class NaviCustomActivity : AmapRouteBaseActivity<PartPresenter, BaseModel>() {
    override fun initEveryOne() {

    }

    override fun addListener() {
    }

    override fun bindViewAndModel() {
        // Routes presenter results to viewadapter, whose callbacks drive the badge and the loading
        // UI.
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The badge and the polling chain are started only when no badge exists yet.
        if (floatingView == null) {
            floatingView = FloatingView(this)
            floatingView?.showFloat()
            floatingView?.updateWindowManager()
            floatingView?.setOnClickListener {


            }
            parkId = FunUtils.getMapParkId()
            // "0" is treated as no park: the badge shows "未知" and no request is made.
            if (parkId == "0") {
                floatingView!!.findViewById<TextView>(R.id.numTv).text = "未知"
            } else {
                mHandler.sendEmptyMessageDelayed(0, 300)
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Dropping queued messages ends the poll loop before the badge is released.
        mHandler.removeCallbacksAndMessages(null)
        floatingView?.let {
            it.dismissFloatView()
            floatingView = null
        }
    }

    private var floatingView: FloatingView? = null
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getMapDetails()
        }
    }
    private var parkId: String = "0"
    private fun getMapDetails() {
        val params = java.util.HashMap<String, String>()
        params.put("parkId", parkId)
        mPresenter.getPartDetail(params)
    }

    private val viewadapter = object : PartViewAdapter() {
        override fun showLoading(msg: String?) {
            super.showLoading(msg)
            changeLoad(msg)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(error: String?) {
            super.httpError(error)
        }


        override fun getPartDetailSucc(data: PartDetailBean?) {
            super.getPartDetailSucc(data)
            data?.let {
                floatingView!!.findViewById<TextView>(R.id.numTv).setText(
                        "${it.leftParkSpaceNum}\n余位"
                )
                mHandler.sendEmptyMessageDelayed(0, 10 * 1000)
            }
        }

    }

}
