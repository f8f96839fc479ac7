/*
 * Shared no-op click handler for reward list items, used where a tap on an item needs no action.
 */
package com.hikvision.carservice.ui.service

import com.hikvision.carservice.ben.RewordListBean
import com.hikvision.carservice.inner.IOnItemClick

/**
 * 不需要每项点击事件时的公共单例
 */
internal object NoopRewordItemClick : IOnItemClick<RewordListBean> {
   override fun onItemClick(position: Int, type: Int, t: RewordListBean?) = Unit
}
