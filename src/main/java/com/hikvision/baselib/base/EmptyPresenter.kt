/*
 * Declares a presenter with no members of its own, whose view type is BaseViewAdapter.
 */
package com.hikvision.baselib.base

class EmptyPresenter : com.hikvision.carservice.base.BasePresenter<BaseViewAdapter>() {
}
