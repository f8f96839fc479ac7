/*
 * Holds engine, isCa and plate strings on top of BaseBen; isCa and plate stay mutable.
 */
package com.hikvision.carservice.ui.my.model

import com.hikvision.baselib.base.BaseBen

class FavoritedBean(val engine: String,var isCa:String,var plate : String) : BaseBen()
