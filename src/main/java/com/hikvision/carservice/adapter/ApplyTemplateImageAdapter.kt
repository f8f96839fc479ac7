/*
 * Binds one template entry in the nested grid by showing its label and loading a picture with
 * corner radius 6 and a fixed placeholder resource. The picture comes from sampleUrl only when
 * picUrl is null. Tapping the image passes the holder position, subIndex 0 and the entry to the
 * listener.
 */
package com.hikvision.carservice.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.DataBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.util.GlideUtil

class ApplyTemplateImageAdapter(var mIOnItemClick: IOnItemClick<DataBean>) :
    BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_template_img, null) {
    override fun convert(holder: BaseViewHolder, item: DataBean) {
        holder.setText(R.id.tv_template_title,item.label)
        GlideUtil.LoadCornersImage(context,item.picUrl?:item.sampleUrl,R.mipmap.icon_driving_license,holder.getView(R.id.img_template),6)
        holder.getView<ImageView>(R.id.img_template).click {
            mIOnItemClick.onItemClick(holder.layoutPosition,0,item)
        }
    }
}
