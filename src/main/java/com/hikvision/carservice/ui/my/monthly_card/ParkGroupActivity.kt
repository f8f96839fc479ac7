/*
 * Lists the parks of a month-card park group, passed as the serializable parkGroupBean extra. The
 * title shows the group name, or 可用停车场 when there is no bean or no name. The parks go to
 * ParkGroupAdapter with 10dp spacing, and an empty-state layout shows when the bean or its park
 * list is missing or empty. The back arrow finishes the activity.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ParkGroupAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ParkGroupBean
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.util.DisplayUtil

/**
 * 停车场组：列出月卡可用的停车场（名称和地址），数据由 "parkGroupBean" 传入
 */
class ParkGroupActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    override fun bindViewAndModel() {
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.left_img_view).click {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        // This shared layout has to provide title_name_view, recyclerView, layout_empty and
        // left_img_view, which this screen looks up.
        return R.layout.activity_park_rules
    }

    override fun initEveryOne() {
        setDefaultBar()
        // The nullable cast yields null for a missing extra, and every later use handles that with
        // a safe call.
        val parkGroupBean = intent.getSerializableExtra("parkGroupBean") as ParkGroupBean?
        findViewById<TextView>(R.id.title_name_view).text = parkGroupBean?.groupName ?: "可用停车场"
        val parkGroupAdapter = ParkGroupAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = parkGroupAdapter
            // The spacing is 10dp converted to pixels; at density 3 that is 30px.
            addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(mActivity, 10f)))
        }
        parkGroupAdapter.setList(parkGroupBean?.parkInfos)
        findViewById<View>(R.id.layout_empty).visibility =
            if (parkGroupBean?.parkInfos.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
