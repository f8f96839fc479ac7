/*
 * Describes a city and derives its index letter from the first pinyin character of the trimmed
 * fullName, uppercased and cached in tag.
 */
package com.hikvision.carservice.ben

import android.text.TextUtils
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.util.PinyinTool
import java.util.Locale

data class CityListBean(
    var code: String,
    var fullName: String,
    var id: String,
    var isPop: Int,
    var name: String
) : BaseBen() {

    private var tag: String = ""

    override fun getLetter(): String {
        if (TextUtils.isEmpty(tag)) {
            try {
                tag = (PinyinTool().toPinYin(fullName.trim { it <= ' ' }))[0].toString().uppercase(Locale.getDefault())
            } catch (e: Exception) {
                e.printStackTrace()
                // Also reached when the pinyin string is empty; the # is not stored, so later
                // calls retry the conversion.
                return "#"
            }
        }
        return tag
    }

}
