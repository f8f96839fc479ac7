/*
 * Titled, typed list of DataBean items; it is Serializable, so its DataBean contents must
 * serialize too.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

data class ApplyTemplateBean(
    val datas: MutableList<DataBean>,
    val title: String,
    val type: Int
) : Serializable
