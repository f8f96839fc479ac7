/*
 * Callbacks for a bare report acknowledgement and a nullable city result.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.CityResultBean

interface CityView : BaseView {
    fun reportSucc()
    fun getCitySucc(includeNull: CityResultBean?)
}
