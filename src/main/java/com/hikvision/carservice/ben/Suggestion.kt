/*
 * Holds city and keyword lists whose elements are typed Any.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class Suggestion(
    val cities: List<Any>,
    val keywords: List<Any>
) : BaseBen()
