/*
 * Declares callbacks for the verify code, login, phone registration, registration, plate and
 * coupon counts, account deletion checks and balance. Every payload is non-null, and
 * getUserInfoFail alone takes no argument.
 */
package com.hikvision.carservice.view

import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.RegisterData
import com.hikvision.baselib.bean.UserIsPhoneRegisteredBean
import com.hikvision.baselib.bean.VerifyCodeIdBean
import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ui.my.model.AccountCheckListData
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.CountBean
import com.hikvision.carservice.ui.my.model.UserInfoBean

interface UserView : BaseView {
    fun getVerifyCodeId(verifyCodeIdBean: VerifyCodeIdBean)
    fun loginInfo(loginInfoBean: LoginInfoBean)
    fun isPhoneRegister(userIsPhoneRegisteredBean: UserIsPhoneRegisteredBean)
    fun registerByPhone(registerData: RegisterData)
    fun loginApp(loginSuccessBean: LoginSuccessBean)
    /**
     * Receives a whole UserInfoBean rather than a bare number, so the plate count has to be read
     * out of it.
     */
    fun getPlateCount(plateCount: UserInfoBean)
    fun getCouponCounts(count: CountBean)
    fun deleteAccountCheckList(any: AccountCheckListData)
    /**
     * Delivers the account balance.
     */
    fun getBalanceInfo(balanceInfoData: BalanceInfo)
    fun getUserInfoFail()
}
