/*
 * Test screen like MainActivity11, but driven by MyBottomSheetBehavior, whose callback also
 * reports the sheet's final top position. While the reported state is 1 or 2, the callback
 * compares finalTop with a maxHeight of screen height minus 200 pixels and forces one of three
 * states: 4 for the lowest quarter, 6 for the middle half and 3 for the top quarter. onSlide only
 * logs the offset together with values measured once in initEveryOne. The list setup is the same
 * as in the other test screen: 200 numbered rows in a MapAdapter.
 */
package com.hikvision.carservice.ui.test.map

import android.content.res.Resources
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.util.DisplayUtil

class MainActivity22 : BaseActivity<EmptyPresenter, BaseModel>() {

    private val list: ArrayList<BehaviorBean> = ArrayList()

    private var behavior: MyBottomSheetBehavior<View>? = null

    private var adapter: MapAdapter? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_main22

    }

    override fun initEveryOne() {
        val rv = findViewById<RecyclerView>(R.id.recyclerview)

        for (i in 0..199) {
            val data = BehaviorBean(i)
            list.add(data)
        }



        val resources: Resources = getResources()
        // Screen height in pixels minus 200. For example, a 2000 px screen gives 1800, so the snap
        // bands split at 450, 900 and 1350.
        val maxHeight = resources.displayMetrics.heightPixels - 200
        // getIdentifier returns 0 if no such dimen exists, and getDimensionPixelSize(0) then
        // throws Resources.NotFoundException.
        val identifier = getResources().getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = getResources().getDimensionPixelSize(identifier)
        // 40dp and 160dp converted to pixels by DisplayUtil; like statusBarHeight, they are
        // captured by the callback and read only in its onSlide logging.
        val px40 = DisplayUtil.dip2px(this, 40f)
        val px160 = DisplayUtil.dip2px(this, 160f)


        behavior = MyBottomSheetBehavior.from(findViewById<RelativeLayout>(R.id.bottom_sheet))
        if (behavior != null) {
            behavior!!.setBottomSheetCallback(object : MyBottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int, finalTop: Int) {

                    // snap the sheet to the nearest level once it is dragged or settling
                    if(newState==1 || newState==2){
                        Log.e("finalTop", "===" + finalTop)
                        // Integer division truncates before the multiply, so a maxHeight of 1801
                        // gives 1801/4*3 = 450*3 = 1350. With a maxHeight of 1800, a finalTop of
                        // 1500 picks state 4, 1000 and 600 pick state 6, and 300 picks state 3. A
                        // finalTop above maxHeight matches no branch, and the state is left
                        // unchanged.
                        when {
                            finalTop > maxHeight/4*3 && finalTop<=maxHeight -> {
                                Log.e("最底层", "最底层")
                                behavior?.state = 4// 最底层

                            }
                            finalTop > maxHeight/2 && finalTop<=maxHeight/4*3 -> {
                                Log.e("2分之1层", "2分之1层")
                                // This middle band and the next both choose state 6, so there are
                                // three snap levels, not four.
                                behavior?.state = 6

                            }
                            finalTop > maxHeight/4 && finalTop<=maxHeight/2 -> {
                                Log.e("3分之2层", "3分之2层")
                                behavior?.state = 6


                            }
                            finalTop<=maxHeight/4 -> {
                                Log.e("最上层", "最上层")
                                behavior?.state = 3


                            }

                        }
                    }



                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Runs on every slide step, so it logs often during a drag;
                    // this@MainActivity22 reaches the activity's resources from inside the
                    // anonymous callback.
                    Log.e("slideOffset", "==="+slideOffset+"xxxxxxxx:"+this@MainActivity22.resources.displayMetrics.heightPixels)
                    Log.e("statusBarHeight", "===" + statusBarHeight)
                    Log.e("xx", "===" + px40)
                    Log.e("xx1", "===" + px160)


                }
            })
        }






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
