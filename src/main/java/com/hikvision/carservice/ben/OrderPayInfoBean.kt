package com.hikvision.carservice.ben

import com.hikvision.baselib.bean.WxOrderBean
import com.hikvision.baselib.base.BaseBen

/*
*  prepay may be null; the billNo is not null.
* */
data class OrderPayInfoBean(val prepay: WxOrderBean?, val billNo: String) : BaseBen()
