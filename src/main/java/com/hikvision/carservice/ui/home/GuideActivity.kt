/*
 * Shows a three-page image guide in a ViewPager and then leaves it for either the main screen or
 * the login screen. The pager adapter gets this activity as its item-click callback. A tap on page
 * 0 or 1 moves the pager on by one page. A tap on the last page, or on the skip label, checks the
 * stored token: a non-empty token opens MainActivity, otherwise LoginActivity opens. In both cases
 * the guide finishes, so Back does not return to it.
 */
package com.hikvision.carservice.ui.home

import android.text.TextUtils
import android.widget.TextView

import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.GuidePagerAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.util.FunUtils

class GuideActivity : BaseActivity<EmptyPresenter, BaseModel>(), IOnItemClick<Int> {
    private lateinit var adapter: GuidePagerAdapter
    override fun getLayoutId(): Int = R.layout.activity_guide
    override fun initEveryOne() {
        setDefaultBar()
        // The three mipmap images fix the page count, and onItemClick only handles positions 0 to
        // 2, so a new image needs a matching branch there.
        adapter = GuidePagerAdapter(this, arrayListOf(R.mipmap.ic_guide1, R.mipmap.ic_guide2, R.mipmap.ic_guide3), this)
        val viewpager = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        viewpager.adapter = adapter
    }

    override fun addListener() {
        val tvskip=findViewById<TextView>(R.id.tv_skip_guid)
        tvskip.click {
            // TextUtils.isEmpty treats both null and "" as empty, so a missing token takes the
            // login branch.
            if (!TextUtils.isEmpty(FunUtils.getToken())) {
                starActivity(MainActivity::class.java)
                finish()
            } else {
                starActivity(LoginActivity::class.java)
                this.finish()
            }

        }

    }

    override fun bindViewAndModel() {

    }

    /**
     * Only position is read; type and t are ignored, and a position outside 0..2 does nothing.
     */
    override fun onItemClick(position: Int, type: Int, t: Int?) {
        when(position){
            0->{
                val viewpager = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
                viewpager.currentItem=1

            }
            1->{
                val viewpager = findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
                viewpager.currentItem=2
            }
            2->{
                if (!TextUtils.isEmpty(FunUtils.getToken())) {
                    starActivity(MainActivity::class.java)
                    finish()
                } else {
                    starActivity(LoginActivity::class.java)
                    this.finish()
                }
            }
        }
    }
}
