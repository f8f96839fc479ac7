/*
 * Wraps a single link string in an immutable data class.
 */
package com.hikvision.carservice.ben

data class LinkData(
    val link: String
)
