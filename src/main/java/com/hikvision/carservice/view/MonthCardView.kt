/*
 * Declares the callbacks that receive card lists, park groups, rules, current and new package
 * data, plate lists, pre-orders, cancellation previews, balances, notices and application
 * templates. Only the records list of getMonthCardSucc is nullable. getParkMonthCardFail is the
 * only callback without a payload.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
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

interface MonthCardView : BaseView {
    fun getMonthCardSucc(records: List<MonthCardListBean>?)
    fun getParkGroup(data: ParkGroupBean)
    fun getParkMonthCard(parkMonthBean: ParkMonthBean)
    /**
     * Delivers the submission result.
     */
    fun getSubmitApplyData(applyMonthCardBean: ApplyMonthCardBean)
    fun getParkMonthCardFail()
    fun getParkRuleByCode(template: ParkBagRulesDataBean)
    fun getCurrentPkgInfo(monTHCurrentPkgInfo: CurrentPkgInfoBean)
    /**
     * tag is passed through to let the view tell which request produced the
     * result.
     */
    fun getNewPkg(dataX: ParkBagNewDataBean, tag: Boolean)
    /**
     * Receives the same ParkBagNewDataBean type as getNewPkg but without the tag, so this result
     * carries no request flag.
     */
    fun getBagRenewal(dataX: ParkBagNewDataBean)
    fun getBagModel(time: BagModelBean)
    fun getApplyInfoResult(data: BagApplyResultInfoBean)
    fun getBagPlates(parkMonthCardPlateData: BagPlatesDataBean)
    fun getNewBagPreOrder(data: BagOrderPreBean)

    /**
     * Receives a PreviewBean, a type also used by nothing else in these view interfaces.
     */
    fun preCancelBag(previewBean: PreviewBean)
    /**
     * Shares the BalanceInfo type with OrderView and UserView.
     */
    fun getBalanceInfo(balanceInfo: BalanceInfo)
    fun getBagNotice(bagNotice: BagNotice)
    fun applyTemplate(templateData: ApplyTemplateDataBean)
}
