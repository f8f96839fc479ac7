package com.hikvision.carservice.ui.my.model

import java.io.Serializable

/**
 *description: 发票bean
 */
data class ReceiptBean(var bChecked:Boolean = false):Serializable{
}
