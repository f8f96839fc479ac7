/*
 * Date helpers for formatting millisecond timestamps with a pattern and for building a week of day
 * timestamps around a given time.
 */
package com.hikvision.carservice.ui.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun getDateStr(milSecond: Long, pattern: String) =
    SimpleDateFormat(pattern, Locale.CHINESE).format(Date(milSecond))


fun getCurTime(): Long {
    return System.currentTimeMillis()
}


/**
 * With data=2, i=0 gives curTime, i=1 gives one day earlier, and i=2..6 give one to five days
 * later; sorted, the list runs from yesterday forward.
 */
fun getWeek(data: Int, curTime: Long): List<Long> {
    var add = 0
    val list: MutableList<Long> = mutableListOf()
    for (i in 0..6) {
        when {
            data == 0 && i == data -> {
                list.add(curTime)
            }
            i < data -> {
                list.add(curTime - i * 1000 * 60 * 60 * 24)
            }
            else -> {
                add++
                list.add(curTime + add * 1000 * 60 * 60 * 24)
            }
        }

    }

    list.sort()

    return list
}
