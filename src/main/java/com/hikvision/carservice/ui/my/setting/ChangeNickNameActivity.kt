/*
 * Lets the user edit their nickname. The field is prefilled from the "name" intent extra, submit
 * is enabled only while the trimmed text is non-empty, and submitting PUTs a JSON body with the
 * trimmed nickName to UserInfoUpdateApi. On success the screen finishes, and 300 ms later an
 * EventSetPsw carrying an empty string is posted on the default EventBus.
 */
package com.hikvision.carservice.ui.my.setting

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.api.UserInfoUpdateApi
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.ui.my.event.EventSetPsw
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.widget.textChanges
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ChangeNickNameActivity : BaseActivity<EmptyPresenter, BaseModel>(),
    View.OnClickListener,
    IOnItemClick<BaseBen> {
    override fun getLayoutId(): Int {
        return R.layout.activity_change_nickname
    }

    override fun bindViewAndModel() {

    }

    override fun addListener() {
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)
        // Runs on every edit, so text of only spaces, such as "  ", trims to empty and disables
        // submit.
        findViewById<EditText>(R.id.nick_et).textChanges().subscribe {
            findViewById<TextView>(R.id.submit)?.isEnabled = it.trim().isNotEmpty()
        }
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))
        try {
            // A missing "name" extra gives null, which leaves the field empty. Any exception
            // during prefill is only printed.
            findViewById<EditText>(R.id.nick_et).setText(intent.getStringExtra("name"))
            // Puts the cursor after the prefilled text, for example at index 4 for a
            // four-character name.
            findViewById<EditText>(R.id.nick_et).setSelection(findViewById<EditText>(R.id.nick_et).length())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClick(position: Int, type: Int, t: BaseBen?) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.back_iv ->{
                finish()
            }
            com.hikvision.lc.mcmk.R.id.submit ->{
                // The body is built as {"nickName": "<trimmed text>"}, so leading and trailing
                // spaces are never sent.
                val json: JSONObject = JSONObject()
                EasyHttp.put(this)
                    .server(HttpConstants.HIK_BASE_URL)
                    .json(json.put("nickName",findViewById<EditText>(R.id.nick_et).text.trim().toString()).toString())
                    .api(UserInfoUpdateApi())
                    .request(object : BusinessCallback<HttpData<Any>>(this) {
                        override fun onBusinessSucceed(data: HttpData<Any>) {
                            super.onBusinessSucceed(data)
                            //更新昵称
                            finish()
                            // The event is posted through the submit view 300 ms after finish() is
                            // called, not immediately.
                            findViewById<TextView>(R.id.submit).postDelayed(
                                {
                                    EventBus.getDefault().post(
                                        EventSetPsw("")
                                    )
                                }, 300
                            )
                        }
                    })


            }
        }
    }
}
