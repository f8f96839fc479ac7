/*
 * Pairs an image url with a title typed as Any.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class Photo (
    val title: Any,
    val url: String
): BaseBen()
