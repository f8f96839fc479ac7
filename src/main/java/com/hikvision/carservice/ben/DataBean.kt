/*
 * Describes one upload item with its label, required flag, type and file URLs, and is
 * Serializable.
 */
package com.hikvision.carservice.ben

import java.io.Serializable

/**
 * Only the two URL fields are var and nullable; the other fields are fixed at construction.
 */
data class DataBean(
        /**
         * 名称
         */
        val label: String,
        /**
         * 是否必填
         */
        val required: Int,
        /**
         * 示例文件url
         */
        var sampleUrl: String?,
        /**
         * 上传资料的文件url
         */
        var picUrl: String?,
        /**
         * 类型
         */
        val type: Int
) : Serializable
