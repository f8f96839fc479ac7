/*
 * Shows each ParkBagRulesBean in an item_rules row. The row holds the rule name, the bagBtnLabel
 * text, and parkInfoDesc placed inside the expandable description.
 */
package com.hikvision.carservice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ParkBagRulesBean
import com.hikvision.carservice.widget.ExpandLayout

/**
 * @description 停车场规则
 */
class ParkRulesAdapter() :
    BaseQuickAdapter<ParkBagRulesBean, BaseViewHolder>(R.layout.item_rules) {

    override fun convert(holder: BaseViewHolder, item: ParkBagRulesBean) {
        holder.setText(R.id.tvRuleName, item.ruleName)
        // Fills the ExpandLayout through setContent and leaves its visibility as the layout sets
        // it, unlike ParkGroupAdapter, which hides it.
        holder.getView<ExpandLayout>(R.id.description_tv).setContent(item.parkInfoDesc)
        holder.setText(R.id.tv_bagBtnLabel,item.bagBtnLabel)
    }
}
