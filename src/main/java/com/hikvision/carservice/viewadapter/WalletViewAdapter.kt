/*
 * Supplies WalletView with empty bodies for its loading, error, money-type, recharge,
 * account-detail and pay-check callbacks, so a subclass overrides only the results it needs and
 * the rest are ignored.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.AccountDetailsBean
import com.hikvision.carservice.ben.MoneyTypeObjiect
import com.hikvision.carservice.ben.OrderPrePayInfoBean
import com.hikvision.carservice.view.WalletView

open class WalletViewAdapter : BaseViewAdapter(), WalletView {
    override fun httpError(displayMessage: String?) {
    }

    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun getMoneyTypeList(includeNull: MoneyTypeObjiect?) {
    }

    override fun rechargeAccountMoney(includeNull: OrderPrePayInfoBean?) {
    }

    /**
     * Only this data callback takes a non-null bean; the money-type and recharge results may
     * arrive as null.
     */
    override fun getAccountDetailsList(includeNull: AccountDetailsBean) {
    }

    override fun checkPaySucc() {
    }

    override fun checkPayFail() {
    }
}
