/*
 * Wraps the list of ParkBagNewBean offers under results.
 */
package com.hikvision.carservice.ben

data class ParkBagNewDataBean(
        val results: List<ParkBagNewBean>
) {}
