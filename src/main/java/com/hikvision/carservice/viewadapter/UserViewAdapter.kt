/*
 * Gives UserView an implementation where every override shown has an empty body, covering loading
 * and error hooks plus login, registration, balance, count and challenge results. Because the
 * class is open, a caller can subclass it and override only the callbacks it needs. Results sent
 * to any callback it does not override are dropped.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.baselib.bean.ChallengeBean
import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.RegisterData
import com.hikvision.baselib.bean.UserIsPhoneRegisteredBean
import com.hikvision.baselib.bean.VerifyCodeIdBean
import com.hikvision.carservice.ui.my.model.AccountCheckListData
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.CountBean
import com.hikvision.carservice.ui.my.model.UserInfoBean
import com.hikvision.carservice.view.UserView

open class UserViewAdapter : BaseViewAdapter(), UserView {
    override fun httpError(displayMessage: String?) {
    }

    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun registerByPhone(registerData: RegisterData) {
    }

    override fun loginInfo(loginInfoBean: LoginInfoBean) {
    }

    override fun getVerifyCodeId(verifyCodeIdBean: VerifyCodeIdBean) {
    }

    override fun loginApp(loginSuccessBean: LoginSuccessBean) {
    }

    override fun isPhoneRegister(userIsPhoneRegisteredBean: UserIsPhoneRegisteredBean) {
    }

    override fun getUserInfoFail() {
    }

    override fun getBalanceInfo(balanceInfo: BalanceInfo) {
    }

    override fun getPlateCount(plateCount: UserInfoBean) {
    }

    override fun getCouponCounts(countBean: CountBean) {
    }

    override fun deleteAccountCheckList(accountCheckListData: AccountCheckListData) {
    }

    /**
     * Unlike the other data callbacks here, the challenge result arrives nullable, so an override
     * must handle a null ChallengeBean.
     */
    override fun getChallengeCode(data: ChallengeBean?) {
    }
}
