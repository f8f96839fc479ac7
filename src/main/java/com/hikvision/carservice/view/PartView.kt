/*
 * Declares callbacks for nearby parks, park details, search, collections and search history. Every
 * payload except the collection data may be null.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.CollectDataBean
import com.hikvision.carservice.ben.NearlyParkDataBean
import com.hikvision.carservice.ben.PartDetailBean
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.room.SearchHisotortBean

interface PartView : BaseView {
    fun getNearByPartSucc(includeNull: NearlyParkDataBean?)
    fun getPartNearByPartSucc(includeNull: List<PartListBean>?)
    fun getPartDetailSucc(includeNull: PartDetailBean?)
    /**
     * Search results may be null when the response has no data.
     */
    fun searchSucc(includeNull: List<PartListBean>?)
    fun getMyCollectSucc(includeNull: CollectDataBean)
    fun getHistorySucc(records: List<SearchHisotortBean>?)
    /**
     * removeSucc and collectSucc carry no data and only signal that the action completed.
     */
    fun removeSucc()
    fun collectSucc()
}
