/*
 * Shows a confirmation dialog for removing a plate and, on confirm, sends a DELETE request with
 * the plate id. The click builds a two-part styled message, wires the dialog's bottom buttons and
 * shows the dialog. The positive button starts the request and closes the dialog without waiting
 * for the response. On business success, an EventAddCar is posted so the car list reloads, and a
 * toast follows.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.ui.my.api.DeleteCarApi
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.model.usermodel.ResultCar
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.widget.CallPhoneDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

import org.greenrobot.eventbus.EventBus

/**
 * 删除车牌确认弹窗
 */
internal class DeleteCarClick(
    private val adapter: MyCarAdapter,
    private val item: ResultCar) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        val callDialog = CallPhoneDialog(
            adapter.context
        ) //调用CallPhoneDialog
        // The first segment holds the plate number and a line break in 16dp bold dark text. The
        // second segment is grey, because SpanUtils styles each appended segment separately.
        val message = SpanUtils()
            .append("确定删除${item.plateNo}?\n")
            .setForegroundColor(adapter.context.resources.getColor(R.color.color_FF2F2F2F,null))
            .setFontSize(DisplayUtil.dip2px(adapter.context, 16F))
            .setBold()
            .append("删除车牌将解除车辆的认证状态")
            .setForegroundColor(adapter.context.resources.getColor(R.color.color_FF9C9C9C,null))
            .create()
        callDialog.setMessage(message).setOk("确定删除").showImg(true)
            .setOnClickBottomListener(object : CallPhoneDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    // adapter.context must be both a LifecycleOwner and an OnHttpListener;
                    // otherwise one of these casts throws ClassCastException.
                    EasyHttp.delete(adapter.context as LifecycleOwner)
                        .server(HttpConstants.HIK_BASE_URL)
                        .api(DeleteCarApi().setId(item.plateId.toString()))
                        .request(object : BusinessCallback<HttpData<Any>>(adapter.context as OnHttpListener<*>) {
                            override fun onBusinessSucceed(data: HttpData<Any>) {
                                super.onBusinessSucceed(data)
                                //解绑车牌成功要刷新车牌列表
                                EventBus.getDefault().post(EventAddCar(""))
                                ToastUtils.showShort("解绑成功！")
                            }
                        })

                    // The dialog closes right after the request is queued, so any failure is
                    // reported only through BusinessCallback's own handling.
                    callDialog.dismiss()
                }

                override fun onNegtiveClick() {
                    // The negative button only closes the dialog; nothing is sent.
                    callDialog.dismiss()
                }
            })
        callDialog.show()
    }
}
