/*
 * Wraps a single read-only path string as a data class.
 */
package com.hikvision.carservice.ui.my.model

data class WxPathBean(val path: String)
