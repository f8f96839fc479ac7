/*
 * Test screen that fills a RecyclerView with 200 numbered rows beneath a bottom sheet driven by
 * the Material BottomSheetBehavior. initEveryOne builds the list first, then attaches the behavior
 * to the bottom_sheet layout with a callback whose state and slide hooks do nothing. Last it wires
 * a linear layout manager, the default item animator and a MapAdapter over the filled list.
 */
package com.hikvision.carservice.ui.test.map

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter

class MainActivity11 : BaseActivity<EmptyPresenter, BaseModel>() {

    /**
     * Rows handed to MapAdapter in initEveryOne; every row is added before the adapter is created.
     */
    private val list: ArrayList<BehaviorBean> = ArrayList()

    private var behavior: BottomSheetBehavior<View>? = null

    private var adapter: MapAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_main11

    }

    override fun initEveryOne() {
        val rv = findViewById<RecyclerView>(R.id.recyclerview)

        // 0..199 is inclusive, so exactly 200 rows are made, each with data1 left empty.
        for (i in 0..199) {
            val data = BehaviorBean(i)
            list.add(data)
        }

        // BottomSheetBehavior.from throws IllegalArgumentException when the view's layout params
        // are not CoordinatorLayout params or carry no BottomSheetBehavior.
        behavior = BottomSheetBehavior.from(findViewById<RelativeLayout>(R.id.bottom_sheet))


        if (behavior != null) {

            behavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {

                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {


                }
            })
        }






        // The adapter is set only after the list is filled, so all 200 rows are present at the
        // first layout.
        rv.layoutManager = LinearLayoutManager(this)
        rv.itemAnimator = DefaultItemAnimator()
        adapter = MapAdapter(list)
        rv.adapter = adapter






    }

    override fun bindViewAndModel() {

    }

    override fun addListener() {
    }
}
