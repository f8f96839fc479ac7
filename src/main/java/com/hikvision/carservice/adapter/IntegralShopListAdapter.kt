/*
 * Shows each IntegralShopBean in an item_integral_shop_list row, with its name, point price,
 * exchanged count, a 166x166 cover and a sold-out marker. Taps on a row are forwarded to the
 * supplied IOnItemClick.
 */
package com.hikvision.carservice.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.IntegralShopBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.util.ImagePipelineConfigUtils
import java.util.ArrayList

class IntegralShopListAdapter(var list: ArrayList<IntegralShopBean>, var mIOnItemClick: IOnItemClick<IntegralShopBean>) : BaseQuickAdapter<IntegralShopBean, BaseViewHolder>(R.layout.item_integral_shop_list) {


    override fun convert(holder: BaseViewHolder, bean: IntegralShopBean) {

        holder.setText(R.id.tvTitle,bean.name)

        // The price is pointFee followed by the 分 suffix, so a pointFee of 500 shows as "500分".
        holder.setText(R.id.tvPrice,"${bean.pointFee}分")

        holder.setText(com.hikvision.lc.mcmk.R.id.numTv,"已兑:${bean.counts}")

        ImagePipelineConfigUtils.setImgForWh(holder.getView<SimpleDraweeView>(com.hikvision.lc.mcmk.R.id.ivCover),bean.imgUrl,166,166)

        // The sold-out marker shows when stock is zero or negative.
        holder.getView<View>(R.id.isExchangeFinish).show(bean.stock<=0)

        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped, not when it is bound. The middle
            // argument is always 0.
            mIOnItemClick.onItemClick(holder.layoutPosition, 0, bean)

        }


    }


}
