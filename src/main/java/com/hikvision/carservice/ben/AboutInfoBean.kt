/*
 * Read-only record of name, logo, phone, website and share link, with integer flags isDel and
 * isDisable.
 */
package com.hikvision.carservice.ben

 data class AboutInfoBean(
     val author: String,
     val createTime: String,
     val id: Int,
     val isDel: Int,
     val isDisable: Int,
     val logo: String,
     val name: String,
     val phone: String,
     val pid: String,
     val updateTime: String,
     val website: String,
     val shareUrl: String
 )
