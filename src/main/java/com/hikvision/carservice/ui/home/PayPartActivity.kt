/*
 * Lists HomePartOrderBean rows in a RecyclerView and opens PartPayActivity when a row is tapped.
 * The screen closes in two ways: the back button, or an "ACTION_FINISH" broadcast. filterActions
 * declares that broadcast as the only action, and onReceive finishes the activity when it arrives.
 */
package com.hikvision.carservice.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.PayPartAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.HomePartOrderBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter

class PayPartActivity : BaseActivity<EmptyPresenter, BaseModel>(), View.OnClickListener {
    /**
     * lateinit is safe to read only after initEveryOne has created the adapter around mList.
     */
    private lateinit var adapter: PayPartAdapter
    private var mList = arrayListOf<HomePartOrderBean>()
    override fun getLayoutId() = R.layout.activity_just_list

    override fun bindViewAndModel() {

    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "停车缴费"
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        adapter = PayPartAdapter(this, mList, object : IOnItemClick<HomePartOrderBean> {
            // Neither the tapped bean nor its position is passed on here, and this list stays open
            // beneath the new screen.
            override fun onItemClick(position: Int, type: Int, t: HomePartOrderBean?) {
                starActivity(PartPayActivity::class.java)
            }

        })
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    override fun addListener() {
        findViewById<ConstraintLayout>(R.id.left_but_view).setOnClickListener(this)
    }

    /**
     * Declares the broadcast actions this activity listens for; onReceive below checks the action
     * again before finishing.
     */
    override fun filterActions(): Array<String> {
        return arrayOf("ACTION_FINISH")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // The literal is written first, so a null intent or action compares as false instead of
        // throwing.
        if ("ACTION_FINISH" == intent?.action) {
            finish()
        }
    }

    override fun onClick(p0: View?) {
        this@PayPartActivity.finish()
    }
}
