/*
 * Shows one template image tile: the SubItem label, a rounded image loaded from picUrl, and a
 * click on the image that reports the item through IOnItemClick with type 0.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.model.usermodel.SubItem
import com.hikvision.carservice.util.GlideUtil

class CheckTemplateImageAdapter(var mIOnItemClick: IOnItemClick<SubItem>) :
    BaseQuickAdapter<SubItem, BaseViewHolder >(R.layout.item_template_img) {
    override fun convert(holder: BaseViewHolder, item: SubItem) {
        holder.setText(R.id.tv_template_title,item.label)
        val imageView = holder.getView<ImageView>(R.id.img_template)
        GlideUtil.LoadCornersImage(context,item.picUrl,R.mipmap.icon_driving_license,imageView,6)
        imageView.click {
            // This position is inside the nested grid. CheckTeamplateAdapter ignores it and sends
            // its own row position instead.
            mIOnItemClick.onItemClick(holder.layoutPosition, 0, item)

        }

    }
}
