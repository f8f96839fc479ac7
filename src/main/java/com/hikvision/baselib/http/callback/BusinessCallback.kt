/*
 * Routes successful HTTP results to business hooks by body type and status code. After the base
 * handling, HttpData and HttpListData bodies go to their success hook when code is 200 and to
 * their failure hook otherwise. Any other body is shown as a toast. All four hooks do nothing
 * unless a subclass overrides them.
 */
package com.hikvision.baselib.http.callback

import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.http.model.HttpListData
import com.hikvision.baselib.util.ToastUtil
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import okhttp3.Call

open class BusinessCallback<T>(listener: OnHttpListener<*>?) : HttpCallback<T>(listener) {
    override fun onSucceed(result: T) {
        super.onSucceed(result)
        if (result is HttpData<*>) {
            val data : HttpData<*> = result
            // Only exactly 200 succeeds; a code of 500 reaches onBusinessFailed.
            if (data.code == 200) {
                onBusinessSucceed(result)
            } else {
                onBusinessFailed(result)
            }
        } else if (result is HttpListData<*>) {
            val data : HttpListData<*> = result as HttpListData<*>
            if (data.code == 200) {
                onBusinessListSucceed(data)
            } else {
                onBusinessListFailed(data)
            }
        } else {
            ToastUtil.getInstance().showToast(result.toString())
        }

    }

    /**
     * 单条数据成功回调
     */
    open fun onBusinessSucceed(data: T & Any) {

    }

    /**
     * 单条数据失败回调
     */
    open fun onBusinessFailed(data: T & Any) {

    }

    /**
     * 列表数据成功回调
     */
    open fun onBusinessListSucceed(data: HttpListData<*>) {

    }

    /**
     * 列表数据失败回调
     */
    open fun onBusinessListFailed(data: HttpListData<*>) {

    }

    /**
     * Failure, start and end only delegate to the base class.
     */
    override fun onFail(e: Exception?) {
        super.onFail(e)
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }

    override fun onEnd(call: Call?) {
        super.onEnd(call)
    }
}
