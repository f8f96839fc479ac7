/*
 * Callbacks a view implements to receive results: HTTP errors, control of a loading indicator, and
 * success or failure outcomes for ads, notices, challenge codes, payment types, token refresh and
 * encryption.
 */
package com.hikvision.baselib.base;

import com.hikvision.baselib.bean.AppAdBean;
import com.hikvision.baselib.bean.ChallengeBean;
import com.hikvision.baselib.bean.LoginSuccessBean;
import com.hikvision.baselib.bean.NoticeUrlBean;
import com.hikvision.baselib.bean.PayTypeBean;

/**
 * view基类接口
 */
public interface BaseView {

    void httpError(String errStr);

    void showLoading(String message);

    void dismissLoading();

    void getAddSuccess(AppAdBean appAd, int smallPositon);

    /**
     * This failure callback, like getEncryptionFail, carries no error detail, unlike httpError,
     * which receives a message string.
     */
    void getAddFail();

    void getViewNotice(NoticeUrlBean noticeUrlBean, int position);

    void getChallengeCode(ChallengeBean challengeBean);

    void getPayType(PayTypeBean payTypeBean);

    void getRefreshToken(LoginSuccessBean loginSuccessBean);

    void getEncryption(String encryption);

    void getEncryptionFail();
}
