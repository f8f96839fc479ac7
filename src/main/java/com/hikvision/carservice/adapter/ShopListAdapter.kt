/*
 * Renders each ShopListBean as a title, its consume value with a 积分 suffix, and a cover image
 * requested at 512x512. Clicks are reported to mIOnItemClick with type 0.
 */
package com.hikvision.carservice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ShopListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.ImagePipelineConfigUtils
import java.util.ArrayList

//商品适配器
class ShopListAdapter(var list: ArrayList<ShopListBean>, var mIOnItemClick: IOnItemClick<ShopListBean>) :
    BaseQuickAdapter<ShopListBean, BaseViewHolder>(R.layout.item_shop1) {


    override fun convert(holder: BaseViewHolder, bean: ShopListBean) {

        holder.setText(R.id.tvTitle, bean.name)
        holder.setText(R.id.tvDes, "${bean.consume} 积分")
        ImagePipelineConfigUtils.setImgForWh(holder.getView<SimpleDraweeView>(R.id.ivCover), bean.imgUrl, 512, 512)
        holder.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects any moves made after
            // binding.
            mIOnItemClick.onItemClick(holder.adapterPosition, 0, bean)
        }

    }

}
