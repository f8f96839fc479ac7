/*
 * Shows one month card passed in as the serialized "bean" extra: its first plate, certificate
 * code, parks and start and end times. initEveryOne reads the extra, fills the fields through
 * refeshData, then makes the park row open a bottom dialog listing every park name. The back area
 * finishes the activity, and bindViewAndModel binds nothing, so no presenter callbacks reach this
 * screen.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.util.Log
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ui.my.model.MonthCardBean
import com.hikvision.carservice.presenter.MonthCardPresenter
import com.hikvision.carservice.util.DialogUtils
import com.jakewharton.rxbinding4.view.clicks

class MonthCardDetailsActivity : BaseActivity<MonthCardPresenter, BaseModel>() {
    override fun bindViewAndModel() {
    }

    override fun addListener() {
        findViewById<ConstraintLayout>(R.id.left_but_view).clicks()
            .subscribe {
                finish()
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_month_card_details
    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "月卡详情"
        val bean= intent.getSerializableExtra("bean") as MonthCardBean
        refeshData(bean)
        findViewById<TextView>(R.id.valuesTv2).clicks()
            .subscribe { DialogUtils.showBottomChoiceDialog(this@MonthCardDetailsActivity,tvparkName(bean)?:return@subscribe) { which, text -> } }

    }
    /**
     * Appends each park name followed by "、" and then drops the last character; for example parks
     * A and B give "A、B、" and then "A、B", while a string of two characters or fewer, such as "X、",
     * is kept as it is.
     */
    private fun tvparkName(bean:MonthCardBean):String?{
        var parkName=""
        bean.parkInfos?.forEach { park ->
            parkName="${parkName}${park.parkName}、"
        }
        if (parkName.endsWith("、")&&parkName.length>2){
            parkName=parkName.substring(0,parkName.length-1)
        }
        return parkName
    }

    private fun refeshData(bean:MonthCardBean){
        Log.d("refeshData", "refeshData: ${bean}")
        var parkName=""
        // With more than one park the row shows a summary instead of every name; for example three
        // parks starting with A give "A等3个停车位可用 >>".
        if (bean.parkInfos.size>1){
            parkName=bean.parkInfos[0].parkName+"等" + bean.parkInfos.size.toString()+"个停车位可用 >>"
        }else{
            // Zero or one park: the lone name is shown without its trailing separator, and with no
            // parks nothing is appended.
            bean.parkInfos?.forEach { park ->
                parkName="${parkName}${park.parkName}、"
            }
            if (parkName.endsWith("、")){
                parkName=parkName.substring(0,parkName.length-1)
            }
        }
        // Only the first plate is shown, so plateInfos has to hold at least one entry here.
        findViewById<TextView>(R.id.parkName).text = bean.plateInfos[0].formatPlateNo
        findViewById<TextView>(R.id.valuesTv1).text = bean.certCode
        findViewById<TextView>(R.id.valuesTv2).text = parkName
        findViewById<TextView>(R.id.valuesTv4).text = bean.startTime
        findViewById<TextView>(R.id.valuesTv5).text = bean.endTime
    }

}
