/*
 * Shows a list of titled template groups, each holding its own two-column image grid. Every row
 * gets a new CheckTemplateImageAdapter, which is filled with that group's subItems. Image clicks
 * in the nested grid are sent on to the single IOnItemClick given to this adapter.
 */
package com.hikvision.carservice.ui.my.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.my.model.usermodel.Pic
import com.hikvision.carservice.ui.my.model.usermodel.SubItem
import com.hikvision.carservice.util.DisplayUtil

class CheckTeamplateAdapter(var mIOnItemClick: IOnItemClick<SubItem>) :
    BaseQuickAdapter<Pic, BaseViewHolder>(R.layout.item_template) {
    override fun convert(holder: BaseViewHolder, item: Pic) {
        holder.setText(R.id.title_template,item.title)
        // The inner position is dropped. The outer callback gets this row's layoutPosition, type 0
        // and the clicked SubItem, so a listener can tell which group an image came from.
        val adapter = CheckTemplateImageAdapter(object : IOnItemClick<SubItem> {
            override fun onItemClick(
                position: Int,
                type: Int,
                item: SubItem
            ) {
                mIOnItemClick.onItemClick(holder.layoutPosition, 0, item)
            }


        })
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView_img)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context,2)
        recyclerView.adapter = adapter
        val itemDecorationValue =
            DisplayUtil.dip2px(recyclerView.context, 16f)
        // convert runs again each time a recycled holder is rebound. Checking the decoration count
        // means the spacing decoration and the left padding are added only once per RecyclerView,
        // instead of stacking up on each bind.
        if (recyclerView.itemDecorationCount==0){
            recyclerView.addItemDecoration(SpaceItemDecoration(itemDecorationValue))
            recyclerView.setPadding(itemDecorationValue,0,0,0)
        }
        adapter.setList(item.subItems)
    }
}
