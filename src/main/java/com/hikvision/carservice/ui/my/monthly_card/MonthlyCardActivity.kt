/*
 * Shows the user's monthly cards in a vertical list whose adapter starts with an empty list, so
 * the empty-card layout appears; the back arrow closes the screen and no presenter work is bound.
 */
package com.hikvision.carservice.ui.my.monthly_card

import androidx.recyclerview.widget.LinearLayoutManager
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.adapter.MonthlyCardAdapter
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.android.synthetic.main.activity_monthly_card.*
import java.util.ArrayList

class MonthlyCardActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    var myCarAdapter = MonthlyCardAdapter(ArrayList())

    override fun bindViewAndModel() {}

    override fun addListener() {
        back_iv.clicks().subscribe { finish() }
        add_tv.clicks().subscribe { }
    }

    override fun initEveryOne() {
        setDefaultBar()
        initRecycler()
    }

    private fun initRecycler() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = myCarAdapter
        // The adapter shows this layout while its list has no items, which holds from the start
        // since nothing here adds any.
        myCarAdapter.setEmptyView(R.layout.item_list_monthly_card_empty)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monthly_card
    }
}
