/*
 * Lets the user enter a new phone number and an SMS code, request that code, watch a resend
 * countdown, and submit the pair. Text-change streams gate the buttons: the code button needs an
 * 11-character phone, and submit also needs a 6-character code. getVerifyCode posts the phone with
 * a random value and its md5 sign, and only on success starts countDownTimer's one-second
 * Flowable. The countdown's Subscription and remaining seconds live in the companion object, so
 * all instances of this activity share them. A successful submit opens MyInfoActivity and posts
 * EventSetPsw 300 ms later.
 */
package com.hikvision.carservice.ui.my.setting

import android.view.View

import androidx.lifecycle.Lifecycle

import com.blankj.utilcode.util.ToastUtils
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.baselib.util.StringUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.api.GetMsgApi
import com.hikvision.carservice.ui.my.api.UserCheckPhoneApi
import com.hikvision.carservice.ui.my.event.EventSetPsw
import com.hikvision.carservice.util.ColorUtil
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.widget.textChanges

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_change_phone_t.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ChangePhone2Activity : BaseActivity<EmptyPresenter, BaseModel>(),
    View.OnClickListener,
    IOnItemClick<BaseBen> {
    companion object {
        /**
         * Seconds left, rewritten on every tick as count - 1 - t: with count 60, tick 0 gives 59
         * and the last tick, 59, gives 0.
         */
        private var countLeft = 0L
        /**
         * The running countdown; starting a new one cancels this before replacing it, so only one
         * timer drives the label.
         */
        var subscription: Subscription? = null
    }

    override fun bindViewAndModel() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone_t
    }

    /**
     * Number of ticks taken, so the label counts from 59 down to 0 before onComplete.
     */
    private var count = 60L

    override fun addListener() {
        submit.setOnClickListener(this)
        verifyCode_tv.setOnClickListener(this)
        back_iv.setOnClickListener(this)

        val phoneEtObservable = phone_et.textChanges()

        // Only length is checked, so any 11 characters enable the code button.
        phoneEtObservable?.subscribe {
            verifyCode_tv.isEnabled = checkPhoneNum(it.toString())
        }

        // combineLatest needs one value from each field before it emits; each later edit
        // re-evaluates both checks together.
        Observable.combineLatest(phone_et.textChanges(),
            code_et.textChanges(),
            BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 -> checkPhoneNum(t1.toString()) && checkVerifyCode(t2.toString()) }).subscribe {
            submit?.isEnabled = it
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.verifyCode_tv -> getVerifyCode()
            com.hikvision.lc.mcmk.R.id.back_iv -> finish()
            com.hikvision.lc.mcmk.R.id.submit -> {
                val obj = JSONObject()
                obj.put("phone", phone_et.text.trim().toString())
                obj.put("verifyCode", code_et.text.trim().toString())

                // PUT whose JSON body holds the trimmed phone and code; the callback handles only
                // success here.
                EasyHttp.put(this)
                    .server(HttpConstants.HIK_BASE_URL)
                    .json(obj.toString())
                    .api(UserCheckPhoneApi())
                    .request(object :
                        BusinessCallback<HttpData<String?>>(this) {
                        override fun onBusinessSucceed(data: HttpData<String?>) {
                            ToastUtils.showShort("修改成功")
                            starActivity(MyInfoActivity::class.java)
                            // back_iv is used only for its handler; the event is posted 300 ms
                            // after MyInfoActivity is started.
                            back_iv.postDelayed({
                                EventBus.getDefault().post(EventSetPsw(""))
                            }, 300)

                        }
                    })
            }

        }
    }

    private fun checkPhoneNum(num: String) = num.length == 11
    private fun checkVerifyCode(code: String) = code.length == 6

    private fun countDownTimer() {
        val view = verifyCode_tv
        // The initial delay of 0 makes the first tick arrive at once on the main thread, and
        // take(count) completes the stream after 60 ticks.
        Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(count)
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription?) {
                    view?.isEnabled = false
                    subscription?.cancel()
                    subscription = s
                    // Unbounded demand lets every interval tick through.
                    s?.request(java.lang.Long.MAX_VALUE) //允许接受数据

                }

                override fun onNext(t: Long?) {
                    countLeft = count - 1 - t!!

                    // countLeft is updated on every tick, but the label is written only while the
                    // activity is at least STARTED.
                    if (this@ChangePhone2Activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        view?.text = String.format(
                            this@ChangePhone2Activity.getString(R.string.login_resend),
                            count - 1 - t
                        )
                    }
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

                override fun onComplete() {
                    if (this@ChangePhone2Activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        // Restores the get-code text and re-enables the button for another
                        // request.
                        view?.text = this@ChangePhone2Activity.getString(R.string.login_get_code)
                        view?.isEnabled = true
                    }
                    //取消订阅
                    subscription?.cancel()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscription != null && countLeft == 0L) {
            subscription?.cancel()
        }
    }

    override fun onItemClick(position: Int, type: Int, t: BaseBen?) {
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode() {
        // The sign is the md5 of the phone followed by the random value; both the random and the
        // sign go in the body beside the phone.
        val random = GenerateSigUtil.getRandomNumber();
        val phone = phone_et.text.trim().toString();
        val data = HashMap<String, Any>()
        data.put("phone", phone)
        data.put("sign", StringUtils.md5(phone + random))
        data.put("random", random)
        EasyHttp.post(this)
            .server(HttpConstants.HIK_BASE_URL)
            .json(data)
            .api(
                GetMsgApi()
                    .setPhone(phone)
            )
            .request(object :
                BusinessCallback<HttpData<String?>>(this) {
                override fun onBusinessSucceed(data: HttpData<String?>) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button enabled.
                    countDownTimer()
                }
            })
    }

    override fun initEveryOne() {
        // Status bar is set immersive with a white color.
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))
    }
}
