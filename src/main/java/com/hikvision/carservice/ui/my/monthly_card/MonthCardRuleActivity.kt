/*
 * Shows the month card notice: setup asks the presenter for the notice named by the ruleId extra,
 * and the presenter answers through the anonymous view adapter, which loads the notice URL into
 * the web view and also opens a document screen for that URL with sharing hidden.
 */
package com.hikvision.carservice.ui.my.monthly_card

import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.BagNotice
import com.hikvision.carservice.presenter.MonthCardPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter
import kotlinx.android.synthetic.main.activity_monthcardrule.*

class MonthCardRuleActivity : BaseActivity<MonthCardPresenter, BaseModel>() {

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, monthCardViewAdapter)
    }

    override fun addListener() {
        left_img_view.click {
            finish()
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        title_name_view.text = "月卡须知"
        // A missing ruleId extra is passed to the presenter as an empty string rather than null.
        mPresenter.getBagNotice(intent.getStringExtra("ruleId") ?: "")
    }

    // Built when the activity object is constructed, so it already exists when bindViewAndModel
    // hands it to the presenter.
    private val monthCardViewAdapter = object : MonthCardViewAdapter(){
        override fun getBagNotice(bagNotice: BagNotice) {
            super.getBagNotice(bagNotice)
            agent_webview.settings.javaScriptEnabled = true
            agent_webview.loadUrl(bagNotice.url)
            starActivity(ViewDocActivity::class.java, "title" to "月卡须知","url" to bagNotice.url,"showShare" to false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monthcardrule
    }

}
