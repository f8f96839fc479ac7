/*
 * Wraps one integer count; data class equality compares only that count.
 */
package com.hikvision.carservice.ui.my.model

data class CountBean(val count:Int)
