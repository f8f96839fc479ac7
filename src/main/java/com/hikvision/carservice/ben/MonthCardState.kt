/*
 * Wraps a single integer order state as a BaseBen subclass.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class MonthCardState(val orderState:Int):BaseBen()
