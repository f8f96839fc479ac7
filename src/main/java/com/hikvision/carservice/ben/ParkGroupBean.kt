/*
 * Serializable group record whose nested ParkInfo list is also Serializable, so the whole group
 * can be serialized.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

data class ParkGroupBean(
    val groupId: Int,
    val groupName: String,
    val incomeParkCode: String,
    val incomeParkId: Int,
    val incomeParkName: String,
    val parkInfos: List<ParkInfo>
) : Serializable
