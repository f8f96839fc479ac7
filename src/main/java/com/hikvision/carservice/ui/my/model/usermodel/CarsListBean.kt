/*
 * Carries a ResultCar list with maxVehicleNum and two integer settings whose names start with
 * support.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class CarsListBean(
    val maxVehicleNum: Int,
    val results: List<ResultCar>,
    val supportBalanceDeduction: Int,
    val supportPlateReview: Int
)
