package com.hikvision.carservice.constants;

/**
 * Fixed codes and labels used by the screens.
 */
public class AllCode {

    //账单申诉类型，下标与申诉类型弹窗的选项一一对应，最后一项为“其他”
    public static final String[] APPEAL_TYPE = {"停车时长有误", "车牌识别有误", "已离场仍在计费", "优惠未抵扣", "重复缴费", "其他"};
}
