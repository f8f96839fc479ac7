/*
 * Immutable holder of a title, description and app download URL.
 */
package com.hikvision.baselib.bean

data class RegisterData (val title:String,val desc:String, val appDownloadUrl:String)
