/*
 * Data class extending BaseBen that holds three non-null String fields.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class BerthListBean(
        val berthCode: String,
        val berthId: String,
        val status: String):BaseBen()
