package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.AccountDetailsBean
import com.hikvision.carservice.ben.MoneyTypeObjiect
import com.hikvision.carservice.ben.OrderPrePayInfoBean

/**
 * Wallet callbacks; the recharge payload may be null while the other payloads never are.
 */
interface WalletView : BaseView {
    fun getAccountDetailsList(includeNull: AccountDetailsBean)
    fun getMoneyTypeList(includeNull: MoneyTypeObjiect?)
    fun rechargeAccountMoney(includeNull: OrderPrePayInfoBean?)
    /**
     * Reports the payment check result after a recharge, with checkPayFail as its failure path.
     */
    fun checkPaySucc()
    fun checkPayFail()
}
