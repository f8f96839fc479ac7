/*
 * Implements PartView with empty callbacks on BaseViewAdapter for search, nearby parking, detail,
 * collections and search history. A subclass overrides just the results its screen shows.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.CollectDataBean
import com.hikvision.carservice.ben.NearlyParkDataBean
import com.hikvision.carservice.ben.PartDetailBean
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.room.SearchHisotortBean
import com.hikvision.carservice.view.PartView

open class PartViewAdapter : BaseViewAdapter(), PartView {
    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    /**
     * Search and nearby results share the nullable List<PartListBean> type, but they arrive
     * through separate callbacks.
     */
    override fun searchSucc(includeNull: List<PartListBean>?) {
    }

    override fun getPartNearByPartSucc(includeNull: List<PartListBean>?) {
    }

    override fun getMyCollectSucc(includeNull: CollectDataBean) {
    }

    override fun getNearByPartSucc(includeNull: NearlyParkDataBean?) {
    }

    override fun getPartDetailSucc(includeNull: PartDetailBean?) {
    }

    /**
     * History records use SearchHisotortBean from the room package and may be null.
     */
    override fun getHistorySucc(records: List<SearchHisotortBean>?) {
    }

    override fun httpError(displayMessage: String?) {
    }

    /**
     * Remove and collect confirmations carry no payload.
     */
    override fun removeSucc() {
    }

    override fun collectSucc() {
    }
}
