/*
 * Immutable serializable record of one feedback entry; recordBizType and recordId are integers,
 * every other field a string.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

data class FeedbackBean(val appealId:String,val createTime:String,val recordBizType:Int,val recordContent:String,val recordId:Int,val recordTitle:String,val stateText:String):Serializable
