/*
 * Contract for a state view that shows loading, failure and empty states, with one retry action.
 */
package com.hikvision.carservice.ui.ext.empty

import android.view.View

interface EmptyRefresh {

    val view: View

    /**
     * 加载空
     */
    fun onEmpty()

    /**
     * 加载失败
     */
    fun onEmptyFail(ch: CharSequence, resId: Int)

    fun onEmptyLoading()

    fun registerAction(action:()->Unit)

}
