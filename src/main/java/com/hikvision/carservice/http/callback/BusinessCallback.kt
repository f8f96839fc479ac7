/*
 * Routes successful HTTP results to business hooks by their code field: 200 calls the success
 * hook, and any other code calls the failure hook, with separate hook pairs for HttpData and
 * HttpListData. The parent onSucceed always runs first. Every hook is empty here, for subclasses
 * to override.
 */
package com.hikvision.carservice.http.callback

import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.http.model.HttpListData
import com.hikvision.baselib.util.ToastUtil
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import okhttp3.Call

open class BusinessCallback<T>(listener: OnHttpListener<*>) : HttpCallback<T>(listener) {
    override fun onSucceed(result: T) {
        super.onSucceed(result)
        if (result is HttpData<*>) {
            val data: HttpData<*> = result as HttpData<*>
            // Only exactly 200 counts as business success; for example, 201 or 0 goes to
            // onBusinessFailed.
            if (data.code == 200) {
                // 业务成功
                onBusinessSucceed(result)
            } else {
                onBusinessFailed(result);
                // 业务失败
            }
        } else if (result is HttpListData<*>) {
            val data: HttpListData<*> = result as HttpListData<*>
            if (data.code == 200) {
                // 业务成功
                onBusinessListSucceed(result as HttpListData<*>)
            } else {
                // 业务失败
                onBusinessListFailed(result as HttpListData<*>)
            }
        } else {
            // A result of any other type only shows its toString text as a toast, and no hook is
            // called.
            ToastUtil.getInstance()
                .showToast(
                    result.toString()
                )
        }
    }

    /**
     * 业务处理回调-成功
     *
     * @param data 成功结果
     */
    open fun onBusinessSucceed(data: T & Any) {}

    /**
     * 业务处理回调-失败
     *
     * @param data 失败结果
     */
    open fun onBusinessFailed(data: T & Any) {}

    /**
     * Called only for HttpListData results whose code is 200.
     */
    open fun onBusinessListSucceed(data: HttpListData<*>) {}

    /**
     * 业务处理回调-失败
     *
     * @param data 失败结果
     */
    open fun onBusinessListFailed(data: HttpListData<*>) {}

    override fun onEnd(call: Call) {
        super.onEnd(call)
    }
}
