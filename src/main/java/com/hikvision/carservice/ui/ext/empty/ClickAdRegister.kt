/*
 * Reports one ad click to the server. It posts a JSON body holding the rule position id through
 * MyAdviceClickNumApi, tied to the given activity's lifecycle, and its callback only defers to
 * BusinessCallback's own success handling.
 */
package com.hikvision.carservice.ui.ext.empty

import androidx.lifecycle.LifecycleOwner
import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.json.JSONObject

/**
 * 统计广告点击数量
 * **/
fun clickAdNum(
    id: String,
    context: BaseActivity<BasePresenter<BaseViewAdapter>,BaseModel>){
    GenerateSigUtil.setCfHttpHeaner()
    // The activity is cast both to LifecycleOwner here and to OnHttpListener for the callback, and
    // either cast throws ClassCastException if the activity does not implement that type.
    EasyHttp.post(context as LifecycleOwner)
        .json(JSONObject()
            .put("rulePositionId",id).toString())
        .api(MyAdviceClickNumApi())
        .request(object : BusinessCallback<HttpData<Boolean?>?>(context as OnHttpListener<*>) {
            override fun onBusinessSucceed(data: HttpData<Boolean?>) {
               super.onBusinessSucceed(data)
            }
        })
}
