/*
 * Lets the user pick one plate and returns it to the calling screen. initEveryOne reads scope,
 * ruleId, groupId, parkCode and formatPlateNo from the intent, creates bagPlateAdapter with a
 * click handler and asks the presenter for plates. The reply arrives in viewAdapter, which fills
 * the list or shows the empty layout and also drives this activity's loading indicator. Tapping a
 * row sets RESULT_OK with the chosen BagPlatesBean under "plate" and finishes, so the caller gets
 * it as an activity result.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.BagPlateAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.BagPlatesBean
import com.hikvision.carservice.ben.BagPlatesDataBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.MonthCardPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter

class MonthCardPlatesActivity : BaseActivity<MonthCardPresenter, BaseModel>() {
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.left_img_view).click {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_park_rules
    }

    override fun initEveryOne() {
        findViewById<TextView>(R.id.title_name_view).text = "选择车辆"
        setDefaultBar()
        // A missing scope becomes 0, while missing string extras stay null and are passed to
        // getBagPlates unchanged.
        var scope = intent.getIntExtra("scope", 0)
        var ruleId = intent.getStringExtra("ruleId")//套餐规则Id
        var groupId = intent.getStringExtra("groupId")
        var parkCode = intent.getStringExtra("parkCode")
        var formatPlateNo = intent.getStringExtra("formatPlateNo")
        bagPlateAdapter = BagPlateAdapter(arrayListOf(),
                object : IOnItemClick<BagPlatesBean> {
                    override fun onItemClick(position: Int, type: Int, data: BagPlatesBean) {

                        val intent = Intent()
                        intent.putExtra("plate", data)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                }, formatPlateNo)
        var recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = bagPlateAdapter
        //分割线
        recyclerView.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(mActivity, 10f)))
        mPresenter.getBagPlates(scope, ruleId, groupId, parkCode)

    }

    /**
     * This stays null until initEveryOne creates it, and the ?. calls in viewAdapter skip the list
     * update while it is null.
     */
    private var bagPlateAdapter: BagPlateAdapter? = null
    private val viewAdapter = object : MonthCardViewAdapter() {
        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            // On failure the empty layout is shown; any rows already listed are not cleared.
            findViewById<View>(R.id.layout_empty).visibility= View.VISIBLE
        }
        override fun getBagPlates(data: BagPlatesDataBean) {
            super.getBagPlates(data)
            // Rows are replaced only for a non-empty result, so a null or empty reply keeps the
            // old rows while the empty layout below becomes visible.
            data.results?.takeIf { it.isNotEmpty() }?.let {
                bagPlateAdapter?.list = data.results
                bagPlateAdapter?.notifyDataSetChanged()
            }
            // The empty layout is hidden only when results are non-null and non-empty; for example
            // three plates give GONE, and zero plates or null give VISIBLE.
            findViewById<View>(R.id.layout_empty).let {
                it.visibility= data.results?.let {
                    if (data.results.isNotEmpty()){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                }?:View.VISIBLE
            }

        }

        // Besides the base behaviour, these two callbacks show and hide this activity's own
        // loading indicator through changeLoad and dismissload.
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }
    }
}
