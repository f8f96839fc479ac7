/*
 * Describes one ad material with its url, width, height, color and display type; only clickUrl may
 * be null.
 */
package com.hikvision.baselib.bean

data class Materia(
        val adId: String,
        val clickUrl: String?,
        val color: String,
        val disType: Int,
        val height: Int,
        val name: String,
        val rulePositionId: String,
        val url: String,
        val width: Int
)
