/*
 * Holds a results list of parking-lot records; the wrapper itself is not Serializable.
 */
package com.hikvision.carservice.ben

data class ParkMonthBean(
    val results: List<ParkMontListBean>
) {
}
