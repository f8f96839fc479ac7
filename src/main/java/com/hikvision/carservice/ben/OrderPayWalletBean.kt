/*
 * Carries only a non-null bill number, as a BaseBen subclass.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class OrderPayWalletBean(val billNo: String) : BaseBen()
