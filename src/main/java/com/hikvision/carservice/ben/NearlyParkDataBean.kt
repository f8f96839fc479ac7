/*
 * Holds a results list of PartListBean entries, without extending BaseBen.
 */
package com.hikvision.carservice.ben

data class NearlyParkDataBean(
    val results: List<PartListBean>
)
