package com.hikvision.carservice.ben

/**
 * Description：包月申请的数据结对象
 */
 data class ApplyMonthCardBean(
     val flowCode: String
)
