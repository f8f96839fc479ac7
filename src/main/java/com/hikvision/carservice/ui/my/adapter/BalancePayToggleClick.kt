/*
 * Handles a tap on the balance auto-pay toggle by inverting its state and asking for confirmation
 * in a dialog. Only the dialog's acting button sets the toggle and calls adapter.openPay with the
 * plate id and 1 to enable or 0 to disable. The other button runs a listener that does nothing.
 */
package com.hikvision.carservice.ui.my.adapter

import android.app.Activity
import android.widget.ToggleButton

import com.hikvision.carservice.ui.my.model.usermodel.ResultCar
import com.hikvision.carservice.util.DialogUtils

/**
 * 余额自动支付开关
 */
internal class BalancePayToggleClick(
    private val toggle: ToggleButton,
    private val adapter: MyCarAdapter,
    private val item: ResultCar) : (ToggleButton) -> Unit {
    override fun invoke(it: ToggleButton) {
        // After this inversion, an off state leads to the enable dialog and an on state leads to
        // the disable dialog.
        it.isChecked = !it.isChecked
        if (!it.isChecked) {
            // toggle.context must be an Activity, or this cast throws.
            DialogUtils.showCustomDialog(
                toggle.context as Activity,
                "开启余额支付",
                "开启后，车辆可以自动扣费，方便出行",
                "取消",
                "开启",
                false,
                {
                    it.isChecked = true
                    adapter.openPay(item.plateId.toString(), 1)
                },MyCarAdapterConvertCancelListener
            )
        } else {
            DialogUtils.showCustomDialog(
                toggle.context as Activity,
                "温馨提示",
                "关闭后，将无法进行余额自动支付功能，确定要关闭吗？",
                "狠心关闭",
                "再想想",
                false,
                MyCarAdapterConvertConfirmListener,
                {
                    it.isChecked = false
                    adapter.openPay(item.plateId.toString(), 0)
                }
            )
        }
    }
}
