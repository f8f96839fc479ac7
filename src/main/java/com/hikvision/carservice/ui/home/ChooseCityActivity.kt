/*
 * Lets the user pick a city from recent, popular and full alphabetical lists, with a letter index
 * that scrolls the full list to a letter's group. CityPresenter is bound to viewadapter, so the
 * getCitys response arrives in getCitySucc, which fills and sorts mList, derives the letters and
 * hot cities, and appends history entries. Picking a city goes through pushCity, directly when
 * newUserReg is set and otherwise only after an authorization dialog is confirmed. reportSucc then
 * stores the city in MyApplication and preferences, broadcasts ACTION_REPORT_CITY and finishes.
 * The search screen is a second path: its result sets the city and broadcasts ACTION_CHANGE_CITY
 * instead.
 */
package com.hikvision.carservice.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.CityAdapter
import com.hikvision.carservice.adapter.CityHotAdapter
import com.hikvision.carservice.adapter.LetterAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.CityListBean
import com.hikvision.carservice.ben.CityResultBean
import com.hikvision.carservice.ben.HotCityBean
import com.hikvision.carservice.ben.LetterBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.CityPresenter
import com.hikvision.carservice.util.CityTitleItemDecoration
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.PreferenceUtil
import com.hikvision.carservice.viewadapter.CityViewAdapter
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import kotlinx.android.synthetic.main.activity_choose_city.*
import java.io.Serializable

/**
 * newUserReg, read once in initEveryOne, decides both whether picks need the authorization dialog
 * and whether reportSucc moves on to AddCarActivity.
 */
class ChooseCityActivity : BaseActivity<CityPresenter, BaseModel>(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_choose_city
    }

    /**
     * All four lists are bound to shared ArrayLists that start empty; getCitySucc fills them later
     * and refreshes the adapters with notifyDataSetChanged. The "mDriverId" extra is read as a
     * Boolean and is false when absent.
     */
    override fun initEveryOne() {
        newUserReg = intent.getBooleanExtra("mDriverId", false)
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.color_f5f6fa))
        recyclerviewHistory.setLayoutManager(GridLayoutManager(this, 3))
        historyAdapter = CityHotAdapter(
            this,
            historyCitys as MutableList<HotCityBean>,
            IOnItemClick<HotCityBean> { position, type, data ->
                if (newUserReg) {
                    // For a new registration the city is reported at once, with no dialog.
                    pushCity(historyCitys[position].cityName)
                } else {
                    // The text tells the user they are switching to the city and must authorize
                    // personal information to use parking there; each setForegroundColor tints
                    // only the city-name span appended just before it.
                    val content =
                        SpanUtils().append("亲爱的用户，正在切换到")
                            .append("${historyCitys[position].cityName}，")
                            .setForegroundColor(resources.getColor(R.color.color_218ff0))
                            .append("为了保障您在")
                            .append("${historyCitys[position].cityName}")
                            .setForegroundColor(resources.getColor(R.color.color_218ff0))
                            .append("正常使用停车功能，需要授权您的个人信息").create()
                    // Confirming runs pushCity; cancelling does nothing, so the screen stays open
                    // and the city is unchanged.
                    com.hikvision.carservice.util.DialogUtils.showNormalDialogImg(this,
                        content,

                        "授权提示",
                        "拒绝",
                        "授权",
                        OnConfirmListener {
                            pushCity(historyCitys[position].cityName)
                        },
                        OnCancelListener {

                        })
                }

    })
    recyclerviewHistory.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition: Int = parent.getChildAdapterPosition(view)
            // 6dp on each side of every cell leaves 12dp between neighbouring cells in the
            // 3-column grid.
            outRect.left = DisplayUtil.dip2px(mActivity, 6f)
            outRect.right = DisplayUtil.dip2px(mActivity, 6f)
        }
    })
    recyclerviewHistory.adapter = historyAdapter




    recyclerviewHot.setLayoutManager(GridLayoutManager(this, 3))
    // Hot cities use the same click flow as history, indexing hotCitys by the clicked position.
    hotAdapter = CityHotAdapter(
        this,
        hotCitys as MutableList<HotCityBean>,
        IOnItemClick<HotCityBean> { position, type, data ->
            if (newUserReg) {
                pushCity(hotCitys[position].cityName)
            } else {
                val content =
                    SpanUtils().append("亲爱的用户，正在切换到")
                        .append("${hotCitys[position].cityName}，")
                        .setForegroundColor(resources.getColor(R.color.color_218ff0))
                        .append("为了保障您在")
                        .append("${hotCitys[position].cityName}")
                        .setForegroundColor(resources.getColor(R.color.color_218ff0))
                        .append("正常使用停车功能，需要授权您的个人信息").create()
                com.hikvision.carservice.util.DialogUtils.showNormalDialogImg(this,
                    content,

                    "授权提示",
                    "拒绝",
                    "授权",
                    OnConfirmListener {
                        pushCity(hotCitys[position].cityName)
                    },
                    OnCancelListener {

                    })
            }




    })
    recyclerviewHot.addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = DisplayUtil.dip2px(mActivity, 6f)
            outRect.right = DisplayUtil.dip2px(mActivity, 6f)
        }
    })
    recyclerviewHot.adapter = hotAdapter
    recyclerview.setLayoutManager(LinearLayoutManager(this))
    // The decoration gets mList itself, so it sees the sorted data after getCitySucc; caluteScroll
    // adds 30dp per preceding letter, the same number passed here.
    recyclerview.addItemDecoration(CityTitleItemDecoration(this, 30, mList as MutableList<CityListBean>))
    adapter = CityAdapter(
        mList as MutableList<CityListBean>,
        IOnItemClick<CityListBean> { position, type, data ->
            if (newUserReg) {
                // position indexes mList directly because the adapter shares that list, which is
                // already sorted.
                pushCity(mList[position].name)
            } else {
                val content =
                    SpanUtils().append("亲爱的用户，正在切换到")
                        .append("${mList[position].name}")
                        .setForegroundColor(resources.getColor(R.color.color_218ff0))
                        .append("为了保障您在")
                        .append("${mList[position].name}")
                        .setForegroundColor(resources.getColor(R.color.color_218ff0))
                        .append("正常使用停车功能，需要授权您的个人信息").create();

                com.hikvision.carservice.util.DialogUtils.showNormalDialogImg(this,
                    content,

                    "授权提示",
                    "拒绝",
                    "授权",
                    OnConfirmListener {
                        pushCity(mList[position].name)
                    },
                    OnCancelListener {

                    })
            }




    })
    recyclerview.adapter = adapter
    recyclerviewLetter.setLayoutManager(LinearLayoutManager(this))

    letterAdapter = LetterAdapter(
        letters,
        IOnItemClick<LetterBean> { position, type, data ->
            curLettterIndex = position
            letters[position].select = true
            doAnimation()
            letterAdapter?.notifyDataSetChanged()
            caluteScroll()
        })

    recyclerviewLetter.setAdapter(letterAdapter)

    // The response returns through viewadapter: getCitySucc on success, httpError on failure.
    mPresenter.getCitys()

    recyclerviewLetter.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // 0 is RecyclerView.SCROLL_STATE_IDLE, so the index strip is tinted only while dragged
            // or settling.
            if (newState == 0) {
                recyclerviewLetter.setBackgroundColor(
                    ColorUtil.getInstance().getColor(R.color.transparent)
                )
            } else {
                recyclerviewLetter.setBackgroundColor(
                    ColorUtil.getInstance().getColor(R.color.color_1a070d38)
                )
            }
        }
    })

    // Only an existing user sees the app's current city after the label; a new registration shows
    // the bare label.
    tvLocationCity.text = if (newUserReg) {
        "定位城市 :"
    } else {
        " 定位城市 : " + MyApplication.instances.curCity
    }
}

    /**
     * mCurrentCity holds the pick until reportSucc commits it to MyApplication; if the report
     * fails, httpError only shows a toast and the stored city is left as it was.
     */
    fun pushCity(city: String) {
        mCurrentCity = city

        if (newUserReg) {
            mPresenter.reportNewRegCity(city)
        } else {
            mPresenter.reportCity(city)
        }
    }


    /**
     * position ends as the index of the first city in the chosen letter's group, or mList.size if
     * none matches. The target y is clCity.height plus 40dp, plus 40dp per city before the group,
     * plus 30dp per letter before it. E.g. at 3 px per dp, letter index 2 whose first city is at 7
     * gives clCity.height + 120 + 840 + 180.
     */
    private fun caluteScroll() {
        var size = mList.size

        var position = 0
        for (i in 0..<size) {
            if (mList[i].letter == letters[curLettterIndex].name) {

                break
            }

            position++
        }

        Log.e("wt", "---" + clCity.height)
        scrollView.smoothScrollTo(
            0,
            clCity.height + DisplayUtil.dip2px(
                mActivity,
                40f
            ) + position * DisplayUtil.dip2px(
                mActivity,
                40f
            )
                    + curLettterIndex * DisplayUtil.dip2px(mActivity, 30f)

        )
    }


    /**
     * Fades tvTip in over 250ms showing the chosen letter and tinting the index strip, then chains
     * doAnimation2 for a 250ms fade-out, so one tap gives a 500ms flash.
     */
    private fun doAnimation() {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                tvTip.alpha = animation.animatedValue as Float
            }
        })

        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                tvTip.text = letters[curLettterIndex].name
                recyclerviewLetter.setBackgroundColor(
                    ColorUtil.getInstance().getColor(R.color.color_1a070d38)
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                doAnimation2()
            }
        })
        valueAnimator.setDuration(250)
        valueAnimator.start()
    }

    /**
     * curLettterIndex is read when the fade-out ends, so the letter that is current at that moment
     * is the one deselected.
     */
    private fun doAnimation2() {
        val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                tvTip.alpha = animation.animatedValue as Float
            }
        })
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                recyclerviewLetter.setBackgroundColor(
                    ColorUtil.getInstance().getColor(R.color.transparent)
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                letters[curLettterIndex].select = false
                letterAdapter?.notifyDataSetChanged()
            }
        })
        valueAnimator.setDuration(250)
        valueAnimator.start()
    }


    // Sorts by letter, then by name; the "#" group goes last
    private fun sortData() {
        mList.sortWith(
            (
                    java.util.Comparator<CityListBean> { bean, other ->
                        if (bean.letter == other.letter) {
                            bean.name.compareTo(other.name)
                        } else {
                            // A "#" letter compares greater than any other, so that group sorts
                            // after all letter groups.
                            if ("#" == bean.letter) {
                                1
                            } else if ("#" == other.letter) {
                                -1
                            } else {
                                // String.compareTo orders the other letters by character code.
                                bean.letter.compareTo(other.letter)
                            }
                        }
                    }
                    )
        )
    }

    /**
     * Last letter seen while getLetters walks mList.
     */
    private var preLetter: String = ""
    /**
     * Relies on mList already being sorted: a letter is added whenever it differs from the
     * previous row's, so each group appears once, in list order. An empty mList yields no letters.
     */
    private fun getLetters() {
        letters.clear()
        val size = mList.size
        for (i in 0..<size) {
            if (i == 0) {
                letters.add(LetterBean( mList[i].letter,false));
                preLetter = mList[i].letter
            } else {
                if (preLetter != mList[i].letter) {
                    preLetter = mList[i].letter
                    letters.add(LetterBean(preLetter, false));
                }
            }
        }
    }


    /**
     * Index into letters shared by the letter click handler, caluteScroll and both animations.
     */
    private var curLettterIndex = 0

    /**
     * Presenter callbacks for loading, results and errors are delivered to viewadapter.
     */
    override fun bindViewAndModel() {

        (mPresenter as CityPresenter).bindModeAndView(mModel, viewadapter)
    }

    override fun addListener() {
        ivLeft.setOnClickListener(this)
        etSearch.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            // These ids come from com.hikvision.lc.mcmk.R, not this module's R.
            com.hikvision.lc.mcmk.R.id.ivLeft -> finish()
            com.hikvision.lc.mcmk.R.id.etSearch -> {
                // The whole city list goes along as Serializable; request code 100 is matched in
                // onActivityResult.
                var intent = Intent(this@ChooseCityActivity, HomeCitySearchActivity::class.java)
                intent.putExtra("citys", mList as Serializable)
                startActivityForResult(intent, 100)
            }
        }
    }


    /**
     * Receives every presenter callback for this screen and turns it into changes on the
     * activity's lists, dialogs and navigation.
     */
    private var viewadapter = object : CityViewAdapter() {
        override fun showLoading(s: String?) {
            super.showLoading(s)
            // changeLoad and dismissload come from BaseActivity and show or hide its loading UI.
            changeLoad(s)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        // mList is rebuilt only when all is non-empty. Hot cities are taken from result.all in the
        // order received, not from the sorted mList, and are those with isPop == 1. hotCitys and
        // historyCitys are appended to without being cleared first.
        override fun getCitySucc(result: CityResultBean?) {
            super.getCitySucc(result)
            if (result != null) {
                if (!result.all.isNullOrEmpty()) {
                    mList.clear()
                    mList.addAll(result.all!!)
                    sortData()
                    getLetters()
                    adapter?.notifyDataSetChanged()
                    letterAdapter?.notifyDataSetChanged()

                    for (i in result.all?.indices!!) {
                        if (result.all!![i].isPop == 1) {
                            hotCitys.add(HotCityBean(result.all!![i].name, false))
                        }
                    }

                    hotAdapter?.notifyDataSetChanged()
                }

                if (!result.history.isNullOrEmpty()) {
                    for (i in result.history!!.indices) {
                        val name: String = result.history!![i].city
                        // The history entry equal to the app's current city is marked as selected.
                        val isSelect: Boolean = result.history!![i].city == MyApplication.instances.curCity
                        historyCitys.add(HotCityBean(name,isSelect))
                    }
                    historyAdapter?.notifyDataSetChanged()
                }
            }
        }

        // A new registration starts AddCarActivity with the same flag. In both cases the picked
        // city is committed to MyApplication, saved under "city", announced with
        // ACTION_REPORT_CITY, and this screen closes.
        override fun reportSucc() {
            super.reportSucc()
            if (newUserReg) {
                val intent = Intent(this@ChooseCityActivity, AddCarActivity::class.java)
                intent.putExtra("mDriverId", newUserReg)
                starActivity(intent)
            }
            MyApplication.getInstances().curCity = mCurrentCity
            LogUtils.e("curCity", MyApplication.getInstances().curCity)
            PreferenceUtil.saveString("city", MyApplication.instances.curCity)
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(Intent("ACTION_REPORT_CITY"))
            finish()
        }

        override fun httpError(errorMsg: String?) {
            super.httpError(errorMsg)
            shortToast(errorMsg)
        }
    }

    var newUserReg: Boolean = false

    /**
     * Starts as the app's current city; pushCity overwrites it with each pick.
     */
    private var mCurrentCity: String? = MyApplication.instances.curCity
    var historyCitys: kotlin.collections.ArrayList<HotCityBean> = ArrayList<HotCityBean>()
    var hotCitys: kotlin.collections.ArrayList<HotCityBean> = ArrayList<HotCityBean>()
    var mList: kotlin.collections.ArrayList<CityListBean> = ArrayList<CityListBean>()
    private var adapter: CityAdapter? = null
    private var letterAdapter: LetterAdapter? = null
    private var letters: kotlin.collections.ArrayList<LetterBean> = ArrayList<LetterBean>()
    private var historyAdapter: CityHotAdapter? = null
    private var hotAdapter: CityHotAdapter? = null

    /**
     * Only RESULT_OK for request 100 is applied; with null data curCity becomes null. This path
     * makes no presenter report and saves no preference, unlike reportSucc.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 100) {
            MyApplication.instances.curCity = data?.getStringExtra("city")
            LocalBroadcastManager.getInstance(mActivity)
                .sendBroadcast(Intent("ACTION_CHANGE_CITY"))
            finish()
        }
    }
}
