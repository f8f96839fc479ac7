/*
 * Accepts an edit only when the whole text after the edit matches the pattern, not just the typed
 * characters, and then returns null. Otherwise it returns the replaced span of the old text, so
 * the field stays unchanged.
 */
package com.hikvision.baselib.util

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class VinFillter : InputFilter {
    private var pattern: String = "^[a-zA-Z0-9]$"

    private var mPattern = Pattern.compile(pattern)

    override fun filter(source: CharSequence?,
                        start: Int,
                        end: Int,
                        dest: Spanned?,
                        dstart: Int,
                        dend: Int): CharSequence? {
        var src = source?.subSequence(start, end).toString()
        var src2 = dest?.subSequence(0, dstart).toString() + src + dest?.subSequence(dend, dest.length).toString()

        return if (mPattern.matcher(src2).matches()) null else dest?.subSequence(dstart, dend).toString()
    }
}
