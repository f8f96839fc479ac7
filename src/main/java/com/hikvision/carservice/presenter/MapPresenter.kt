/*
 * Binds MapViewAdapter to BasePresenter without adding any requests or state.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.viewadapter.MapViewAdapter

class MapPresenter : BasePresenter<MapViewAdapter>()
