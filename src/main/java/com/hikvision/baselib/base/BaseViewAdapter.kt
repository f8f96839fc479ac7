/*
 * Implements eight BaseView callbacks with empty bodies; because the class is abstract, any
 * BaseView members not overridden here must still come from a subclass.
 */
package com.hikvision.baselib.base

import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.bean.ChallengeBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.NoticeUrlBean
import com.hikvision.baselib.bean.PayTypeBean

/**
 * BaseView回调空实现，让子类可以按需重写
 */
abstract class BaseViewAdapter : BaseView {
    override fun getPayType(data: PayTypeBean?) {}
    override fun getViewNotice(notice: NoticeUrlBean, noticeType: Int) {}
    /**
     * Encryption results and encryption failure arrive through separate callbacks, and both are
     * dropped unless overridden.
     */
    override fun getEncryption(data: String?) {}
    override fun getEncryptionFail() {}
    override fun getChallengeCode(data: ChallengeBean?) {}
    override fun getRefreshToken(data: LoginSuccessBean?) {}
    override fun getAddSuccess(data: AppAdBean?, position: Int) {}
    override fun getAddFail() {}
}
