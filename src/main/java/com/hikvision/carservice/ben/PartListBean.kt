/*
 * Holds one parking-site record and derives a road-type label, a charge flag and an occupancy
 * status from its fields on each read.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class PartListBean(
    val description:String,
    val diffT:Int,
    val diffTimeBagLeftNumDesc:Any,
    val diffTimeBookLeftNumDesc:String,
    val diffTimeBookNumDesc:Any,
    val distance:Int?,
    val isMostNearest:Int,
    val isOnline: Int,
    val isOnlineStr:String,
    val isOnlydiffTimeBookNum:Any,
    val isRoadSide:Int,
    val isShort:Int,
    val isTotal:Int,
    var latitude:Double,
    val leftBagSpaceNumDesc:Any,
    val leftChargeSpaceNumDesc:String,
    var leftParkSpaceNum:Int,
    var longitude:Double,
    val parkAddr:String,
    val parkId:String,
    val parkName:String,
    val supportBag:Int,
    val supportCharge:Int,
    val supportDiffTimeBag:Int,
    val supportDiffTimeBook:Int,
    var totalParkSpaceNum:Int,
    val gpsList :String,
    var favorite :Boolean = false
) : BaseBen(){
    /**
     * Only isRoadSide equal to 1 gives the roadside label; any other value gives the lot label.
     */
    val roadType: String get() {
        return if(isRoadSide==1) "路边泊位" else "停车场"

    }
    //是否有后盖车位
    val isHindBerth: Boolean get() {
        // Any positive supportCharge counts; zero or negative gives false.
        return  supportCharge>0
    }

    val status: String get() {
        // Zero free spaces wins over isShort; then half capacity compares as a Double: total 5
        // with 3 left gives "充足", 2 left "正常".
        return  if (leftParkSpaceNum==0) "已满"
        else if (isShort==1) "紧张"
        else if (leftParkSpaceNum>(totalParkSpaceNum*0.5)) "充足"
        else "正常"
    }
}
