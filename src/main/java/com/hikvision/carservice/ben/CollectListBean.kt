/*
 * Describes one park: its address, name, id, free-space count and Int flags for supported
 * features. It keeps online status as both an Int and a String.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class CollectListBean(
    val description: String,
    val isDelete: Int,
    val isOnline: Int,
    val isOnlineStr: String,
    val leftParkSpaceNum: Int,
    val parkAddr: String,
    val parkId: Int,
    val parkName: String,
    val supportBag: Int,
    val supportCharge: Int,
    val supportDiffTimeBag: Int,
    val supportDiffTimeBook: Int
):BaseBen()
