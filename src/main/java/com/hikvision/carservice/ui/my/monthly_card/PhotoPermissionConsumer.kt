/*
 * Forwards the chosen dialog label to goNext once the combined camera and storage permission
 * result is granted; a denial does nothing.
 */
package com.hikvision.carservice.ui.my.monthly_card

import com.tbruyelle.rxpermissions3.Permission
import io.reactivex.rxjava3.functions.Consumer

internal class PhotoPermissionConsumer(
    private val activity: MonthCardApplyTemplateActivity,
    private val text: String
) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        if (permission.granted) {
            activity.goNext(text)
        }
    }
}
