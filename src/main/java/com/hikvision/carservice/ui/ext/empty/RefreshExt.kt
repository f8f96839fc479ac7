/*
 * Builds a DefEmptyRefresh for this Context, with default empty and loading texts that callers can
 * override.
 */
package com.hikvision.carservice.ui.ext.empty

import android.content.Context

/** 生成默认刷新视图
 * @param loadString 页面刷新初始化提示语
 */
fun Context.generateDefEmptyRefresh(
    emptyString: CharSequence = "暂无数据",
    loadString: CharSequence = "加载中…"
): EmptyRefresh {
    return DefEmptyRefresh(
        this,
        emptyString,
        loadString
    )
}
