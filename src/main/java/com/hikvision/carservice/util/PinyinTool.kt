/*
 * Converts Chinese text to Latin letters without tones through ICU transliteration, then strips
 * the spaces between syllables.
 */
package com.hikvision.carservice.util

import android.icu.text.Transliterator

/**
 * 城市名转拼音（小写、无声调、字间无空格），用于城市列表按首字母分组。
 */
class PinyinTool {
    private val transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII")

    fun toPinYin(text: String): String {
        // 城市名首字的常见多音字按地名读音（重庆、长沙、厦门）
        val name = POLYPHONE[text.firstOrNull()]?.let { it + text.substring(1) } ?: text
        return transliterator.transliterate(name).replace(" ", "")
    }

    private companion object {
        val POLYPHONE = mapOf('重' to "虫", '长' to "常", '厦' to "夏")
    }
}
