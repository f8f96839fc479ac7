package com.hikvision.carservice.ui.my.integral

/**
 * @desc   任务事件标识
 */
data class EventTaskItem(var flag: String)
