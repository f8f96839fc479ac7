/*
 * Shows a favorites screen: a RecyclerView backed by a FavoriteAdapter that starts with an empty
 * list and shows item_list_favorite_empty while it has no items. The back icon closes the screen
 * through an RxBinding click stream, and with EmptyPresenter there is nothing to wire in
 * bindViewAndModel.
 */
package com.hikvision.carservice.ui.my.favorate

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.adapter.FavoriteAdapter
import com.jakewharton.rxbinding4.view.clicks

/**
 * 我的收藏
 */
class MyFavoriteActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    var myCarAdapter: FavoriteAdapter = FavoriteAdapter(arrayListOf())
    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe { finish() }
        findViewById<TextView>(R.id.add_tv).clicks().subscribe {

        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        initRecycler()
    }

    private fun initRecycler() {
        val recycler = findViewById<RecyclerView>(R.id.recyclerview)
        recycler.apply {
            this.layoutManager = LinearLayoutManager(this@MyFavoriteActivity)
            this.adapter = myCarAdapter
        }
        // Because the list starts empty, this empty-state layout is what the user sees first.
        myCarAdapter.setEmptyView(R.layout.item_list_favorite_empty)
    }


    override fun bindViewAndModel() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_favorite
    }
}
