/*
 * Lists ParkInfo items in the item_rules layout, which ParkRulesAdapter also uses. The park name
 * goes into the rule-name field and the address into tv_address.
 */
package com.hikvision.carservice.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ParkInfo
import com.hikvision.carservice.widget.ExpandLayout

class ParkGroupAdapter() :
    BaseQuickAdapter<ParkInfo, BaseViewHolder>(R.layout.item_rules) {

    override fun convert(holder: BaseViewHolder, item: ParkInfo) {
        holder.setText(R.id.tvRuleName, item.parkName)
        holder.setText(com.hikvision.lc.mcmk.R.id.tv_address, item.parkAddr)
        // This adapter gives the ExpandLayout no content, so it is set to GONE on every bind, and
        // a recycled row never shows it.
        holder.getView<ExpandLayout>(R.id.description_tv).visibility = View.GONE
    }
}
