/*
 * Gives MonthCardView empty defaults on BaseViewAdapter. It covers package models, notices,
 * plates, balance, renewal, cancel preview, pre-orders, park rules, groups, month cards and
 * applications. A month card screen extends it and overrides only the results it handles. Every
 * body is empty, so a result with no override is dropped without any sign.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.ApplyMonthCardBean
import com.hikvision.carservice.ben.ApplyTemplateDataBean
import com.hikvision.carservice.ben.BagApplyResultInfoBean
import com.hikvision.carservice.ben.BagModelBean
import com.hikvision.carservice.ben.BagNotice
import com.hikvision.carservice.ben.BagOrderPreBean
import com.hikvision.carservice.ben.BagPlatesDataBean
import com.hikvision.carservice.ben.CurrentPkgInfoBean
import com.hikvision.carservice.ben.MonthCardListBean
import com.hikvision.carservice.ben.ParkBagNewDataBean
import com.hikvision.carservice.ben.ParkBagRulesDataBean
import com.hikvision.carservice.ben.ParkGroupBean
import com.hikvision.carservice.ben.ParkMonthBean
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.PreviewBean
import com.hikvision.carservice.view.MonthCardView

/**
 * Open class with open overrides, so a subclass can replace any single callback.
 */
open class MonthCardViewAdapter : BaseViewAdapter(), MonthCardView {
    override fun showLoading(content: String?) {

    }

    override fun dismissLoading() {

    }

    override fun getBagModel(data: BagModelBean) {

    }

    override fun getBagNotice(bagNotice: BagNotice) {

    }

    override fun getBagPlates(data: BagPlatesDataBean) {

    }

    override fun getBalanceInfo(balanceInfo: BalanceInfo) {

    }

    /**
     * Renewal and getNewPkg both deliver ParkBagNewDataBean, so one parsing routine can serve both
     * overrides.
     */
    override fun getBagRenewal(renewalBean: ParkBagNewDataBean) {

    }

    override fun preCancelBag(previewBean: PreviewBean) {

    }

    override fun getNewBagPreOrder(data: BagOrderPreBean) {

    }

    override fun getCurrentPkgInfo(data: CurrentPkgInfoBean) {

    }

    /**
     * first is passed through unchanged, and an override decides how a first load differs from a
     * later one.
     */
    override fun getNewPkg(data: ParkBagNewDataBean, first: Boolean) {

    }

    override fun getParkRuleByCode(data: ParkBagRulesDataBean) {

    }

    override fun getParkGroup(data: ParkGroupBean) {

    }

    override fun getParkMonthCard(data: ParkMonthBean) {

    }

    /**
     * The failure carries no payload, so an override cannot tell why the month card request
     * failed.
     */
    override fun getParkMonthCardFail() {

    }

    /**
     * The records may be null as well as empty.
     */
    override fun getMonthCardSucc(records: List<MonthCardListBean>?) {
    }

    override fun getApplyInfoResult(data: BagApplyResultInfoBean) {
    }

    override fun getSubmitApplyData(applyMonthCardBean: ApplyMonthCardBean) {
    }

    override fun applyTemplate(data: ApplyTemplateDataBean) {
    }

    override fun httpError(displayMessage: String?) {
    }

}
