/*
 * Pairs a record id with a paper id; either may be null.
 */
package com.hikvision.carservice.ben

data class QrCodeBean (val recordId:String?,val paperId:String?)
