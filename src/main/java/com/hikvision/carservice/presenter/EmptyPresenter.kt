/*
 * Adds no requests of its own; it only binds BasePresenter to the plain BaseViewAdapter.
 */
package com.hikvision.carservice.presenter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.base.BasePresenter

class EmptyPresenter : BasePresenter<BaseViewAdapter>()
