/*
 * Filters a city list handed in by the caller and returns the chosen city's name as an activity
 * result. initEveryOne reads the full list from the "citys" extra into allList. The adapter is
 * bound to mList, the filtered subset. Each text change rebuilds mList in place and notifies the
 * adapter. Tapping a row sets RESULT_OK with the name under "city". The back icon finishes without
 * calling setResult, so the caller sees RESULT_CANCELED.
 */
package com.hikvision.carservice.ui.home

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.SearchCityAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.CityListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.util.ColorUtil

class HomeCitySearchActivity : BaseActivity<EmptyPresenter, BaseModel>(), IOnItemClick<CityListBean>,
    View.OnClickListener {
    private var adapter:SearchCityAdapter?=null
    /**
     * Rows the adapter shows; it is only cleared and refilled, never reassigned, because
     * SearchCityAdapter keeps this same list reference.
     */
    private var mList = arrayListOf<CityListBean>()
    /**
     * Full list from the caller's "citys" extra; filtering reads it only after initEveryOne has
     * replaced this empty default.
     */
    private var allList = arrayListOf<CityListBean>()
    override fun getLayoutId() = R.layout.activity_home_search

    override fun bindViewAndModel() {

    }

    override fun initEveryOne() {
        setImmersiveStatusBar(false, ColorUtil.getInstance().getColor(R.color.color_218ff0))
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        adapter = SearchCityAdapter(this, mList, this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<ConstraintLayout>(R.id.clHistory).visibility = View.GONE
        allList = intent.getSerializableExtra("citys") as ArrayList<CityListBean>

    }

    override fun addListener() {
        // Returns true for every action id, so the keyboard's default handling never runs; the
        // list is filtered in afterTextChanged, not here.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    val input = findViewById<EditText>(R.id.etSearch).text.toString()
                    TextUtils.isEmpty(input)
                }
                return true
            }

        })
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Clearing before the emptiness check means an empty query shows no rows rather
                // than every city.
                mList.clear()
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.etSearch).text.toString())) {
                    for (index in allList.indices) {
                        // A city matches when its name contains the raw query or its letter field
                        // contains the upper-cased query; for example, typing "b" checks the name
                        // for "b" and the letter for "B".
                        if (allList[index].name.contains(findViewById<EditText>(R.id.etSearch).text.toString()) || allList.get(index).letter.contains(findViewById<EditText>(R.id.etSearch).text.toString().toUpperCase())) {
                            mList.add(allList[index])
                        }
                    }
                }
                adapter?.notifyDataSetChanged()

            }

        })
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(this)
    }

    /**
     * If t is null, "city" is put as null and the result is still RESULT_OK.
     */
    override fun onItemClick(position: Int, type: Int, t: CityListBean?) {
        val intent = Intent()
        intent.putExtra("city", t?.name)
        setResult(Activity.RESULT_OK, intent)
        this@HomeCitySearchActivity.finish()
    }

    override fun onClick(p0: View?) {
        this@HomeCitySearchActivity.finish()
    }
}
