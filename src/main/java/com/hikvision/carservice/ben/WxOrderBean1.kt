/*
 * Immutable holder of seven string fields, including prepay id, nonce, signature and timestamp.
 */
package com.hikvision.carservice.ben

data class WxOrderBean1(
	val appid: String,
	val noncestr: String,
	val `package`: String,
	val partnerid: String,
	val prepayid: String,
	val sign: String,
	val timestamp: String
)
