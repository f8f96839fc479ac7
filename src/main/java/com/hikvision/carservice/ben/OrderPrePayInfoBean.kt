package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

//下单bean返回
data class OrderPrePayInfoBean(val method:Int,val orderNo:String,val tradeParam:String) : BaseBen()
