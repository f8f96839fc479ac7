package com.hikvision.carservice.ben

import com.hikvision.carservice.ui.my.model.MonthCardBean

/*
* 我的停车卡
* */
data class UserBagDataBean(
    /*
*
* 页码
* */
    val pageNo: Int,
    /*
*
* 页大小
* */
    val pageSize: Int,
    /*
*
* 车辆信息列表
* */
    val results: MutableList<MonthCardBean>,
    /*
*
* 总页数
* */
    val totalPage: Int,
    /*
*
* 总条数
* */
    val totalRecord: Int
)
