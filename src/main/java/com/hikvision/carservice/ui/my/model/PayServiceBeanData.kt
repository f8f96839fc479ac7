/*
 * Wraps a list of PayServiceBean entries under a single results field.
 */
package com.hikvision.carservice.ui.my.model

data class PayServiceBeanData(
    val results: List<PayServiceBean>
)
