/*
 * Uses item_list_favorite for each row, but convert fills no views. The list parameter is held
 * apart from the adapter's own data.
 */
package com.hikvision.carservice.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.FavoritedBean

class FavoriteAdapter(var list: ArrayList<FavoritedBean>):BaseQuickAdapter<FavoritedBean,BaseViewHolder>(R.layout.item_list_favorite) {
    override fun convert(holder: BaseViewHolder, item: FavoritedBean) {
    }
}
