/*
 * Binds each template group row by setting its title and filling a nested two-column grid with the
 * group's entries through ApplyTemplateImageAdapter. A tap on any grid image reaches the outer
 * listener with the outer row's layout position as index, subIndex 0 and the tapped entry.
 */
package com.hikvision.carservice.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ApplyTemplateBean
import com.hikvision.carservice.ben.DataBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.DisplayUtil

class ApplyTeamplateAdapter(var mIOnItemClick: IOnItemClick<DataBean>) :
    BaseQuickAdapter<ApplyTemplateBean, BaseViewHolder>(R.layout.item_template,null) {
    override fun convert(holder: BaseViewHolder, item: ApplyTemplateBean) {
        holder.run {
            setText(R.id.title_template,item.title)
        }
        // A fresh inner adapter is built on every bind, and its wrapper drops the inner index and
        // reads the outer row position only when the tap happens.
        val adapter = ApplyTemplateImageAdapter(object : IOnItemClick<DataBean> {
            override fun onItemClick(index: Int, subIndex: Int, bean: DataBean) {
                mIOnItemClick.onItemClick(holder.layoutPosition,0,bean)
            }
        })
        val view= holder.getView<RecyclerView>(R.id.recyclerView_img)
        view.run {
            layoutManager= GridLayoutManager(context,2)
            this.adapter=adapter
            DisplayUtil.dip2px(context, 16F).let {
                // Recycled rows keep earlier decorations, so the spacing decoration is added only
                // once per view.
                if (itemDecorationCount == 0) addItemDecoration(SpaceItemDecoration(it))
                // The left padding reuses the same 16dp pixel value and is set again on every
                // bind.
                setPadding(it,0,0,0)
            }
        }
        adapter.setList(item.datas)
    }
}
