/*
 * Invoice menu screen: the back button finishes it, the records text opens ReceiptRecordsActivity,
 * and each tapped list item opens its matching screen through the click callback. The list is
 * fixed in code and built once when initRecycler runs, with no network request or presenter
 * involved. Setup order is setDefaultBar, then the list, then the records link.
 */
package com.hikvision.carservice.ui.my.receipt

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.my.adapter.ListItemReceiptAdapter
import com.hikvision.carservice.ui.my.model.RecycleItemBean
import com.jakewharton.rxbinding4.view.clicks

class ReceiptActivity : BaseActivity<EmptyPresenter, BaseModel>() {


    /**
     * Left empty; no presenter is bound to a model on this screen.
     */
    override fun bindViewAndModel() {

    }

    /**
     * Only the back button is wired here; the records link is attached later in initEveryOne.
     */
    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            finish()
        }


    }

    override fun initEveryOne() {
        setDefaultBar()
        initRecycler()

        findViewById<TextView>(R.id.records_tv).clicks().subscribe {
            starActivity(ReceiptRecordsActivity::class.java)
        }

    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@ReceiptActivity)
            // The adapter gets the generated items and this callback; the position and type passed
            // back are ignored, and only the item's description decides the target.
            adapter = ListItemReceiptAdapter(generateRecyclerDatas(),
                object : IOnItemClick<RecycleItemBean> {
                    // A null item or the separator, whose description is empty, falls to the else
                    // branch and does nothing. The notice page URL appends
                    // MyApplication.instances.curCity on each click, so it uses the city current
                    // at click time.
                    override fun onItemClick(
                        position: Int,
                        type: Int,
                        data: RecycleItemBean?
                    ) {
                        // Clicks are routed by the item's description text, so a label changed in
                        // generateRecyclerDatas must be changed here as well.
                        when (data?.description) {
                            "停车缴费订单" -> starActivity(ReceiptListActivity::class.java)
                            "开票须知" -> starActivity(
                                ViewDocActivity::class.java,
                                "title" to "开票说明",
                                "url" to (HttpConstants.H5_URL_RECEIPT_DESCRIPTION + MyApplication.instances.curCity)
                            )
                            "抬头管理" -> starActivity(ReceiptHeaderActivity::class.java)
                            "月卡订单" -> starActivity(BagReceiptListActivity::class.java)
                            else -> {

                            }

                        }
                    }
                })
        }


    }


    private fun generateRecyclerDatas(): ArrayList<RecycleItemBean> {
        val list = ArrayList<RecycleItemBean>()
        val recommendStr = arrayOf(
            "停车缴费订单",
            "月卡订单",
            "抬头管理",
            "开票须知"
        )
        // Builds four entries with type 0 and puts a separator item (empty text, third argument
        // 1) after the second one, so the list is: parking orders, monthly card orders, separator,
        // headers, invoice notice.
        recommendStr.forEachIndexed { index, s ->
            list.add(RecycleItemBean(0, s))

            // 在"抬头管理"前插入一个分隔项
            if (index == 1) {
                list.add(RecycleItemBean(0, "", 1))
            }
        }
        // Returns a new list on each call; initRecycler is its only caller.
        return list
    }

    override fun getLayoutId(): Int = R.layout.activity_receipt

}
