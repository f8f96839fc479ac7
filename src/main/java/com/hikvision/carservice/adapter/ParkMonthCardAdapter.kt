/*
 * Binds ParkMontListBean search results into item_monthcard_search rows. Each row shows name,
 * address, a formatted distance, a park-type label and the leftBagSpaceNumDesc text.
 */
package com.hikvision.carservice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ParkMontListBean

class ParkMonthCardAdapter :
    BaseQuickAdapter<ParkMontListBean, BaseViewHolder>(R.layout.item_monthcard_search) {
    override fun convert(holder: BaseViewHolder, item: ParkMontListBean) {
        holder.setText(R.id.tvParkName, item.parkName)
        holder.setText(R.id.tvParkAddress, item.parkAddr)

        // Above 1000 the distance is shown in km with two decimals, so 1500 becomes 1.50km. Values
        // of 1000 or less stay in metres, so 800 gives 800m.
        val distance = if (item.distance > 1000)
            "" + java.lang.String.format("%.2f", item.distance / 1000f) + "km"
        else
            "${item.distance}m"

        holder.setText(
            R.id.tv_distance, distance
        )
        // An isRoadSide value of 1 picks the roadside label; any other value gives the garage
        // label.
        holder.setText(com.hikvision.lc.mcmk.R.id.tv_park_type,if (item.isRoadSide==1) "路边停车场" else "场库停车场")
        holder.setText(com.hikvision.lc.mcmk.R.id.leftBagSpaceNum,item.leftBagSpaceNumDesc)
    }
}
