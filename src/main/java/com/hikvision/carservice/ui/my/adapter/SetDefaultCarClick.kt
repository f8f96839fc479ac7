/*
 * Marks a car as the default through a PUT request, but only when it is not the default already.
 * plateId is written into the given JSONObject before serializing, so the object's other keys are
 * sent with it. On business success, an EventAddCar is posted so the car list reloads, and a toast
 * follows.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.CheckBox

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.ui.my.api.DefaultCarApi
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.model.usermodel.ResultCar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

import io.reactivex.rxjava3.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 设为默认车辆
 */
internal class SetDefaultCarClick(
    private val checkBox: CheckBox,
    private val jsonObject: JSONObject,
    private val item: ResultCar) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // isDefault == 1 means the car is already the default: no request is sent and the checkbox
        // is left as it is.
        if (item.isDefault != 1) {

            // checkBox.context must implement both LifecycleOwner and OnHttpListener; any other
            // context throws ClassCastException on these casts.
            EasyHttp.put(checkBox.context as LifecycleOwner)
                .server(HttpConstants.HIK_BASE_URL)
                .json(jsonObject.put("plateId", item.plateId).toString())
                .api(DefaultCarApi())
                .request(object : BusinessCallback<HttpData<Any>>(checkBox.context as OnHttpListener<*>) {
                    override fun onBusinessSucceed(data: HttpData<Any>) {
                        super.onBusinessSucceed(data)
                        //设置默认成功要刷新车牌列表
                        EventBus.getDefault().post(EventAddCar(""))
                        ToastUtils.showShort("设置成功！")
                    }
                })
        }
    }
}
