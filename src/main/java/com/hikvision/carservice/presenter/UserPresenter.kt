/*
 * Runs the user and account requests for a UserViewAdapter, each method building one model call,
 * passing it through ResponseTransformer.handleResult() and schedulerProvider.applySchedulers(),
 * and subscribing. The success consumer hands the Optional's includeNull value to a single view
 * callback. Methods that send data first turn the caller's map into a body with getRequestBody.
 * Every failure goes through a MyErrorConsumer whose doWhileOurExcepction forwards the display
 * message to httpError. Besides adding each subscription to mDisposable, the methods share no
 * state, and each result goes to the view independently of the others.
 */
package com.hikvision.carservice.presenter

import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.RegisterData
import com.hikvision.baselib.bean.UserIsPhoneRegisteredBean
import com.hikvision.baselib.bean.VerifyCodeIdBean
import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.base.Optional
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.ui.my.model.AccountCheckListData
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.CountBean
import com.hikvision.carservice.ui.my.model.UserInfoBean
import com.hikvision.carservice.viewadapter.UserViewAdapter

import io.reactivex.functions.Consumer

class  UserPresenter: BasePresenter<UserViewAdapter>() {
    /**
     *  用户是否注册
     */
    fun getUserIsRegister( map:Map<String,Any?>) {
        // The map's values may be null here and in registerByphone, while loginApp and
        // getVerifyCodeId take maps with non-null values.
        val disposable =model.isRegistered(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<UserIsPhoneRegisteredBean>> {
                override fun accept(t: Optional<UserIsPhoneRegisteredBean>) {
                    // includeNull is cast to UserIsPhoneRegisteredBean for isPhoneRegister. The
                    // next four methods cast the same way, while the methods from getPlateCount on
                    // pass includeNull without a cast.
                    getView().isPhoneRegister(t.includeNull as UserIsPhoneRegisteredBean)
                }
            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    getView().httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Sends the registration map as the body and hands the RegisterData result to registerByPhone
     * on the view; errors go only to httpError.
     */
    fun registerByphone(map:Map<String,Any?>) {
        val disposable =model.registerByPhone(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<RegisterData>> {
                override fun accept(t: Optional<RegisterData>) {
                    getView().registerByPhone(t.includeNull as RegisterData)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    getView().httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }


    /**
     *  登录
     */

    fun loginApp(map:Map<String,Any>) {
        // The login result reaches the view through loginApp. No loading call is made on either
        // path here, unlike getPlateCount.
        val disposable =model.loginApp(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<LoginSuccessBean>> {
                override fun accept(t: Optional<LoginSuccessBean>) {
                    getView().loginApp(t.includeNull as LoginSuccessBean)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    getView().httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    /**
     *   获取登录信息
     */
    fun getLoginInfo() {
        // The model call takes no arguments, so no request body is built.
        val disposable =model.loginInfo()
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<LoginInfoBean>> {
                override fun accept(t: Optional<LoginInfoBean>) {
                    getView().loginInfo(t.includeNull as LoginInfoBean)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    getView().httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }


    /**
     *  发送验证码
     */
    fun getVerifyCodeId(map:Map<String,Any>){
        // The map becomes the body, and the resulting VerifyCodeIdBean is handed to
        // getVerifyCodeId on the view.
        val disposable =model.getVerifyCodeId(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<VerifyCodeIdBean>> {
                override fun accept(t: Optional<VerifyCodeIdBean>) {
                    getView().getVerifyCodeId(t.includeNull as VerifyCodeIdBean)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    getView().httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)

    }

    /**
     *   获取车牌号和数量
     */
    fun getPlateCount() {
        val disposable =model.plateCount
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<UserInfoBean>> {
                override fun accept(t: Optional<UserInfoBean>) {

                    // On success, the view gets the data before dismissLoading runs. On failure,
                    // it gets httpError before dismissLoading. The loading state is cleared on
                    // both paths, and this is the only method in this class that calls
                    // dismissLoading.
                    view.getPlateCount(t.includeNull)
                    view.dismissLoading()
                }
            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * 获取优惠卷数量
     */
    fun getCouponCounts() {
        val disposable =model.couponsCount
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<CountBean>> {
                override fun accept(t: Optional<CountBean>) {

                    // The count is passed uncast, and no loading state is cleared on either path.
                    view.getCouponCounts(t.includeNull)
                }
            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    fun getBalance() {
        // Reads the balance with no arguments and passes includeNull uncast to getBalanceInfo.
        val disposable =model.balanceInfo
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<BalanceInfo>> {
                override fun accept(t: Optional<BalanceInfo>) {
                    view.getBalanceInfo(t.includeNull)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    /**
     *  获取账户可删除项列表
     */
    fun accountDeleteCheckList(){
        // Fetches the list of checks for account deletion and delivers it through
        // deleteAccountCheckList.
        val disposable =model.accountDeleteCheckList
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<AccountCheckListData>> {
                override fun accept(t: Optional<AccountCheckListData>) {
                    view.deleteAccountCheckList(t.includeNull)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    fun getAccountDeleteCheckResult() {
        // Uses a different model property from accountDeleteCheckList but delivers its result
        // through the same deleteAccountCheckList view callback. The view therefore cannot tell
        // from the callback alone which of the two requests answered.
        val disposable =model.accountDeleteCheckResult
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<AccountCheckListData>> {
                override fun accept(t: Optional<AccountCheckListData>) {
                    view.deleteAccountCheckList(t.includeNull)
                }
            },object :MyErrorConsumer(){
                // A failed check-result request reports only through httpError, with no separate
                // callback for this request.
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

}
