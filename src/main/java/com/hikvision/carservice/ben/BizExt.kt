/*
 * Data class extending BaseBen whose cost list elements and rating are typed only as Any.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class BizExt(
        val cost: List<Any>,
        val rating: Any
):BaseBen()
