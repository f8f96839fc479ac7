package com.hikvision.carservice.base;

/**
 * view基类接口: the shared callbacks (httpError, showLoading, dismissLoading and the common
 * requests' results) are baselib's, so every viewadapter that extends baselib BaseViewAdapter
 * satisfies both.
 */
public interface BaseView extends com.hikvision.baselib.base.BaseView {
}
