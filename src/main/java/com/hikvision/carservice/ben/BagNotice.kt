/*
 * Wraps a single url string; equality and copy come from the data class.
 */
package com.hikvision.carservice.ben

data class BagNotice(
    val url: String
)
