/*
 * Wraps a mutable list of BagPlatesBean entries under a results field.
 */
package com.hikvision.carservice.ben

data class BagPlatesDataBean(
    val results: MutableList<BagPlatesBean>
)
