/*
 * Adds no members, so it only types a view as BaseView.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView

interface MapView : BaseView{

}
