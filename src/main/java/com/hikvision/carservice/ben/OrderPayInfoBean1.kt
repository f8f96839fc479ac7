package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

/*
*  prepay may be null; the billNo is not null.
* */
data class OrderPayInfoBean1(val prepay: String?, val billNo: String) : BaseBen()
