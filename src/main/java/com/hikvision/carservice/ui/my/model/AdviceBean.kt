/*
 * Carries one advice entry's code, image, url, clickUrl and type values; several fields are typed
 * Any, and Serializable lets it travel in Intent extras.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

data class AdviceBean(
    val code: String,
    val createTime: Any,
    val desc: Any,
    val id: Int,
    val image: String,
    val isDel: Any,
    val isDisable: Any,
    val rules: Any,
    val type: Int,
    val updateTime: Any,
    val url: String,
    val clickUrl:String,
    val disType:Int,

) : Serializable
