/*
 * Wraps a single integer count in an immutable data class.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class MaxPlateCount(val count: Int)
