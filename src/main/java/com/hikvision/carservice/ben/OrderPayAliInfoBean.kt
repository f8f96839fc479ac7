/*
 * Pairs a nullable string prepay value with a non-null bill number.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class OrderPayAliInfoBean(val prepay: String?, val billNo: String) : BaseBen()
