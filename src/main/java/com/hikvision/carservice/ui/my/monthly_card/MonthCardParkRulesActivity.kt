/*
 * Lists the package rules for a month card and passes the chosen one on to the next screen. The
 * caller sends either "parkMonthBean" or "monthCardBean"; initEveryOne stores whichever is
 * present, sets up the list and asks the presenter for rules by park id or by certificate id, with
 * the park bean taking precedence. The presenter answers through monthCardAdapter, which fills
 * parkRulesAdapter. Tapping a rule opens MonthCardParkApply when the park bean is set and
 * MonthlyCardRechargeActivity otherwise, each carrying the original bean plus the rule. An
 * EventMyMonthCardInfo event delivered to refreshEventData closes the screen.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ParkRulesAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ui.my.model.MonthCardBean
import com.hikvision.carservice.ben.ParkBagRulesDataBean
import com.hikvision.carservice.ben.ParkMontListBean
import com.hikvision.carservice.presenter.MonthCardPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonthCardParkRulesActivity : BaseActivity<MonthCardPresenter, BaseModel>() {

    /**
     * When non-null, this decides both which request initEveryOne makes and which screen a tapped
     * rule opens.
     */
    private var parkMonthBean: ParkMontListBean? = null

    private var monthCardBean: MonthCardBean? = null

    var parkRulesAdapter: ParkRulesAdapter? = null

    /**
     * The presenter's callbacks for this screen. A rule response replaces the list only when it
     * has results, so an empty reply leaves the current rows in place; errors are shown as a short
     * toast.
     */
    private val monthCardAdapter = object : MonthCardViewAdapter() {

        override fun getParkRuleByCode(data: ParkBagRulesDataBean) {
            super.getParkRuleByCode(data)
            if (data.results.isNotEmpty()) {
                parkRulesAdapter?.setList(data.results)
            }
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            shortToast(displayMessage)
        }

    }

    override fun bindViewAndModel() {
        // This is how rule responses and errors get back to monthCardAdapter.
        mPresenter.bindModeAndView(mModel, monthCardAdapter)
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
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "选择包月规则"
        intent.getSerializableExtra("parkMonthBean")?.let {
            parkMonthBean = (it as ParkMontListBean)
        }
        intent.getSerializableExtra("monthCardBean")?.let {
            monthCardBean = it as MonthCardBean
        }

        // An IndexOutOfBoundsException thrown while laying out children is caught and ignored, so
        // that layout pass is dropped instead of crashing the activity.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(mActivity) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: IndexOutOfBoundsException) {
                }
            }
        }
        parkRulesAdapter = ParkRulesAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = parkRulesAdapter
        parkRulesAdapter?.addChildClickViewIds(R.id.const_rule)
        // Only taps on the R.id.const_rule view inside a row reach this listener, because that id
        // is the only one registered above.
        parkRulesAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val intent = Intent()
            parkMonthBean?.let {
                intent.setClass(mActivity, MonthCardParkApply::class.java)
                intent.putExtra("parkMonthBean", parkMonthBean)
            }?:intent.let {
                intent.putExtra("bean", monthCardBean)
                intent.setClass(mActivity, MonthlyCardRechargeActivity::class.java)
            }

            // The rule is looked up by the tapped position in the adapter's current data, so it
            // matches the list as last set by getParkRuleByCode.
            intent.putExtra("rule", parkRulesAdapter?.data?.get(position))
            starActivity(intent)
        }
        //分割线
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                SpaceItemDecoration(
                        DisplayUtil.dip2px(
                                mActivity,
                                10f
                        )
                )
        )
        // The park-based request uses pages of 10 starting at mPageNum. If neither extra was
        // passed, no request is made and the list stays empty.
        page_size = 10
        parkMonthBean?.let {
            mPresenter.parkCode(it.parkId ?: "", mPageNum, page_size)
        }?: monthCardBean?.let{
            mPresenter.certBagRules("${it.certId}")
        }
    }

    /**
     * Runs on the main thread, so finish is called on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEventData(event: MyMonthCardActivity.EventMyMonthCardInfo) {
        finish()
    }
}
