/*
 * Shows the user's bound cars in a pull-to-refresh list and lets them add a car, open the benefits
 * dialog, or start plate review. Setup in initRecycler fires two presenter requests, getALlPlates
 * and maxPlateCount. Their results come back through viewAdapter, which fills the list and updates
 * the plate limit. A tap on a row's check_tv stores that car in mMyCarBean, then calls
 * getPlateReviewable. The later reviewable callback reads mMyCarBean back, so the stored car must
 * still be the tapped one. EventBus events for an added car or a refreshed item reload the whole
 * list.
 */
package com.hikvision.carservice.ui.my.car

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.CarPresenter
import com.hikvision.carservice.ui.home.AddCarActivity
import com.hikvision.carservice.ui.my.adapter.MyCarAdapter
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.model.usermodel.CarsListBean
import com.hikvision.carservice.ui.my.model.usermodel.MaxPlateCount
import com.hikvision.carservice.ui.my.model.usermodel.PlateReviewableBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultCar
import com.hikvision.carservice.viewadapter.CarViewAdapter
import com.hikvision.carservice.widget.MyCarCancelDialog
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_my_car.*

import okhttp3.Call

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCarActivity : BaseActivity<CarPresenter,BaseModel>(){
    /**
     * 车辆列表
     */
    var myCarAdapter = MyCarAdapter(mutableListOf(),this)

    /**
     * 当前点击车辆
     */
    var mMyCarBean: ResultCar? =null

    /**
     * 最大绑定的车牌数
     */
    var mMaxPlateCount = 5


    protected override fun bindViewAndModel() {
        // Links the presenter to viewAdapter so presenter results reach the overrides below.
        mPresenter.bindModeAndView(mModel,viewAdapter)
    }
    /**
     * 监听
     */
    override fun addListener() {

        back_iv.clicks().subscribe {
            this@MyCarActivity.finish()
        }
        benefitsLayout.clicks().subscribe {
            showCarBenefitsDialog()
        }
    }

    /**
     * 车牌权益弹出框
     */
    private fun showCarBenefitsDialog() {
        val dialog = MyCarCancelDialog(this)//自定义弹出框实体
        // The same dialog is opened from the header layout and from the footer's authentication
        // button.
        dialog.setImg(R.mipmap.ic_benefits_show)
            .setMessage("1.认证后可以防止他人绑定，保护车主隐私\n" +
                    "2.认证后可在消息通知和停车订单中查看停车场完整信息\n" +
                    "3.认证可获得积分，可在积分商场兑换商品")
            .isShowTitle(true)
            .setOnClickBottomListener_2(object : MyCarCancelDialog.OnClickBottomListener {
                override fun onNegtiveClick() {
                    dialog.dismiss()
                }
            })
            .show()
    }

    /**
     * 初始化操作
     */
    override fun initEveryOne() {
        setDefaultBar()
        initRecycler()// 车辆列表
    }
    //车辆列表
    private fun  initRecycler(){
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = myCarAdapter
        // The empty layout replaces the rows when the list holds no cars.
        myCarAdapter.setEmptyView(R.layout.item_list_car_empty)

       var  view= layoutInflater.inflate(R.layout.item_list_car_foot, null)
        view.findViewById<View>(R.id.addLayout).clicks().subscribe { //添加车辆
            // With the default limit of 5, a list of 5 cars shows the limit toast and a list of 4
            // opens AddCarActivity. The limit changes once maxPlateCounts arrives.
            if (myCarAdapter.data.size >= mMaxPlateCount){
                shortToast("已达到上限...")
            }else{
                starActivity(AddCarActivity :: class.java)
            }
        }
        view.findViewById<View>(R.id.tvAuthentication).clicks().subscribe { //车辆认证
            showCarBenefitsDialog()
        }
       // Keeps the footer with the add button visible while the empty view is shown, so a user
       // with no cars can still add one.
       myCarAdapter.footerWithEmptyEnable = true
       myCarAdapter.addFooterView(view)

        // Only taps on check_tv reach the child click listener below.
        myCarAdapter.addChildClickViewIds(R.id.check_tv,  )
        myCarAdapter.setOnItemChildClickListener { adapter, view, i ->
            //监听特定子条目view的点击事件
            mMyCarBean = myCarAdapter.data.get(i)
            // A car whose reviewState is 1 gets no request, so a tap on it does nothing.
            if (mMyCarBean==null ||mMyCarBean!!.reviewState!=1) {
                // The answer arrives in viewAdapter.getPlateReviewable, which reads mMyCarBean,
                // set just above.
                mPresenter.getPlateReviewable(myCarAdapter.data.get(i).plateId.toString())
            }
        }
        smartRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.getALlPlates()//刷新车辆列表
            }
        })

        smartRefreshLayout.setEnableLoadMore(false)

        // Initial load. The same call also runs on pull-to-refresh and on both EventBus events.
        mPresenter.getALlPlates()//刷新车辆列表
        mPresenter.maxPlateCount()//获取最大证额车牌数

    }


    override fun getLayoutId(): Int = R.layout.activity_my_car

    private val viewAdapter = object : CarViewAdapter() {
        /**
         * 获取车辆列表车辆列表成功
         */
        override fun getALlPlates(carsListBean: CarsListBean) {
            super.getALlPlates(carsListBean)
            // Stops the refresh indicator for every load, not only for pull-to-refresh.
            smartRefreshLayout.finishRefresh()
            dismissload()
            // A supportBalanceDeduction value of 1 enables the adapter's support flag; any other
            // value disables it.
            myCarAdapter.setSupport(carsListBean.supportBalanceDeduction == 1)


            // Replaces the entire list with the fresh results rather than appending to it.
            myCarAdapter.setNewInstance(carsListBean.results.toMutableList())

        }

        override fun maxPlateCounts(maxPlateCount: MaxPlateCount) {
            super.maxPlateCounts(maxPlateCount)
            // The add-car check in initRecycler uses this value.
            mMaxPlateCount = maxPlateCount.count
        }
        /**
         * 车牌是否允许审核  车辆审核
         */
        override fun getPlateReviewable(data: PlateReviewableBean) {
            super.getPlateReviewable(data)
            if (data.reviewable ==1) {
                // Opens the review dialog for the last tapped car, passing its reviewState (0 when
                // absent), plate number and plate id.
                showMyCarCancelDialog(
                    mActivity as Activity,
                    mMyCarBean?.reviewState ?: 0,
                    "",
                    mMyCarBean?.plateNo!!,
                    mMyCarBean?.plateId.toString()
                )
            }else{
                // When review is not allowed, the server's explanation is shown instead.
                shortToast(data.explain)
            }
        }
    }
    override fun onEnd(call: Call?) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddCar?) {
        // Fires after a car is added elsewhere, so the list shows the new plate.
        mPresenter.getALlPlates()//刷新车辆列表
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CarCheckActivity.EventRefreshMyCarItem?) {
        mPresenter.getALlPlates()
    }



}
