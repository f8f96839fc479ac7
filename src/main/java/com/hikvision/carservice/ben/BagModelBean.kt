package com.hikvision.carservice.ben

/**
 * 月包服务类型 1:老版月包；2：新版月包
 * */
data class BagModelBean(val bagModel:Int)
