package com.hikvision.carservice.ui.my.model.usermodel

/**
 * 停车订单
 */
data class ParkingBillBean(
    val results: List<ParkingBill>
)
