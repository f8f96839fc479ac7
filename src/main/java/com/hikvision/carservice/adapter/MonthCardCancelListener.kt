/*
 * Handles the negative button of the card-cancel dialog by dismissing the dialog passed to its
 * constructor.
 */
package com.hikvision.carservice.adapter

import com.hikvision.carservice.widget.MyCarCancelDialog

class  MonthCardCancelListener(private val dialog: MyCarCancelDialog) :MyCarCancelDialog.OnClickBottomListener {
    override fun onNegtiveClick() {
        dialog.dismiss()
    }
}
