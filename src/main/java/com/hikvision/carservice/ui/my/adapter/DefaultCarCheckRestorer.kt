/*
 * Resets a checkbox to the item's stored default flag whenever a value arrives, ignoring that
 * value.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.CheckBox

import com.hikvision.carservice.ui.my.model.usermodel.ResultCar

import io.reactivex.rxjava3.functions.Consumer

/**
 * 按默认状态恢复勾选
 */
internal class DefaultCarCheckRestorer(
    private val checkBox: CheckBox,
    private val item: ResultCar) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        // Only isDefault == 1 checks the box; any other value unchecks it.
        checkBox.isChecked = item.isDefault == 1
    }
}
