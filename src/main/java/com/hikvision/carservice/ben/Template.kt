/*
 * Pairs a nullable type number with a nullable picture URL, mutable and Serializable.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

data class Template(
    var type: Int?,
    var picUrl: String?
) : Serializable
