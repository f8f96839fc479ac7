/*
 * Holds one ad position's details with its list of Materia entries, the payload that getAddSuccess
 * receives.
 */
package com.hikvision.baselib.bean

data class AppAdBean(
        val clientType: String,
        val materias: List<Materia>,
        val pid: String,
        val positionId: String,
        val positionName: String,
        val provider: String,
        val ruleId: String,
        val type: String
)
