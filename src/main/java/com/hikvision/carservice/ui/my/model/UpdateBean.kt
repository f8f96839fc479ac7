/*
 * Holds one app-version update record: where to download it, whether updating is forced, the
 * minimum version and the change log. Being Serializable, it can be put in an Intent or Bundle.
 */
package com.hikvision.carservice.ui.my.model

import java.io.Serializable

data class UpdateBean(val agent: String,
                      val createTime: String,
                      val downloadUrl: String,
                      val id: String,
                      val isDel: String,//删除标识
                      val isDisable: String, //是否停用
                      val isForce: Int,//是否强制更新
                      val minVersion: String,//版本号
                      val updateLog: String,//更新日志
                      val updateTime: String,
                      val versionName: String //版本名称
) : Serializable
