/*
 * Lets the user enter a vehicle plate on a popup keyboard, look up parking orders for it through
 * OrderPresenter, and move to a payment screen based on how many orders come back. The presenter's
 * results arrive in the anonymous OrderViewAdapter, which routes to a list screen or a
 * single-order screen and then reloads the recent-plate grid. Searched plates are kept in a
 * history database: getHistorySearch reads them off the main thread and shows at most five, while
 * recordHistory replaces any earlier entry for the same plate. The same view adapter also shows an
 * ad banner, or a push dialog for position 14. Touches above the open keyboard close it.
 */
package com.hikvision.carservice.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.SpeedCarCodeAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.room.ConditionPartHistoryBean
import com.hikvision.carservice.room.ConditionPartHistoryDao
import com.hikvision.carservice.room.SearchHistoryDataBase
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.ext.showPushDialog
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.OrderViewAdapter
import com.hjq.http.EasyHttp
import com.dortatec.keyboard.OnInputChangedListener
import com.dortatec.keyboard.PopupKeyboard
import com.dortatec.keyboard.engine.KeyboardEntry
import com.dortatec.keyboard.view.OnKeyboardChangedListener
import kotlinx.android.synthetic.main.activity_conditional_pay.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConditionalPayActivity : BaseActivity<OrderPresenter, BaseModel>(), View.OnClickListener {

    /**
     * Backing list handed to SpeedCarCodeAdapter; it is cleared and refilled in place, so the
     * adapter only sees changes after notifyDataSetChanged.
     */
    private var speedCarCodes = ArrayList<ConditionPartHistoryBean>()
    private var speedCarAdapter: SpeedCarCodeAdapter? = null

    /**
     * Receives the presenter's callbacks once bindViewAndModel has bound it.
     */
    private val viewadatper = object : OrderViewAdapter() {
        override fun showLoading(content: String?) {
            changeLoad(content)
        }

        override fun dismissLoading() {
            dismissload()
        }

        override fun httpError(displayMessage: String?) {
            shortToast(displayMessage)
        }

        // Zero results show a toast. More than one opens the list screen with the current plate
        // and the whole bean. Exactly one opens PartPayActivity with that order. The history
        // reload runs in all three cases, so a plate just saved by recordHistory appears in the
        // grid.
        override fun getParkOrders(orderBean: OrderBean) {
            super.getParkOrders(orderBean)
            if (orderBean.results.isNullOrEmpty()) {
                shortToast("未查询到订单")
            } else {
                if (orderBean.results.size > 1) {
                    starActivity(ConditionalPayOrderListActivity::class.java, "plate", inputView.number, "bean", orderBean)
                } else {
                    starActivity(PartPayActivity::class.java, "bean", orderBean.results[0])
                }
            }
            getHistorySearch(SearchHistoryDataBase.getDatabase(mActivity).searchConditionHistoryDao())
        }

        // Returns early when there is no data or no materials. Only the first material is used for
        // the banner image and its click.
        override fun getAddSuccess(data: AppAdBean?, position: Int) {
            super.getAddSuccess(data, position)
            if (data == null || data.materias.isNullOrEmpty()){
                return
            }
            if (position == 14) {
                showPushDialog(data)
            } else {
                ivAd.visibility = View.VISIBLE

                data.apply {
                    val item = materias
                    Glide.with(this@ConditionalPayActivity).load(item[0].url)
                        .centerCrop().into(ivAd)
                    ivAd.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val clickUrl = item[0].clickUrl
                            if (clickUrl != null) {
                                // disType 2 opens the document viewer at clickUrl. Any other value
                                // is treated as an in-app page, and "tabMine" finishes this screen
                                // before redirecting. The click is reported only when clickUrl is
                                // non-null.
                                if (item[0].disType == 2) {
                                    //类型为链接类型
                                    starActivity(ViewDocActivity::class.java, "title", "活动", "url", item[0].clickUrl
                                    )
                                } else { //类型为page类型
                                    //需要finish一下
                                    if (clickUrl == "tabMine") {
                                        finish()
                                    }
                                    redirectClickPage(clickUrl)
                                }
                                clickHomeDialog(item[0].rulePositionId)
                            }
                        }
                    })
                }
            }
        }
    }

    override fun bindViewAndModel() {
        // Must run before any presenter request, or the callbacks above would have no view to
        // reach.
        mPresenter.bindModeAndView(mModel, viewadatper)
    }

    override fun addListener() {
        left_but_view.setOnClickListener(this)
        tvCommit.setOnClickListener(this)
        tvNewReg.setOnClickListener(this)

        // Deletes the stored rows one at a time, then empties the in-memory list and hides the
        // history header and the clear button.
        click(tv_clear_history) {
            //清除历史操作
            val historyDB = SearchHistoryDataBase.getDatabase(this)
            val dao = historyDB.searchConditionHistoryDao()
            val allSearchHistory = dao.getAllHistoryWords()
            allSearchHistory.forEach {
                dao.delete(it)
            }
            speedCarCodes.clear()
            speedCarAdapter?.notifyDataSetChanged()
            tv_clear_history.visibility = View.GONE
            tv_history.visibility = View.GONE
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        title_name_view.text = "停车缴费"
        // The keyboard writes into inputView; inputView.number is read as the plate for every
        // query and history write.
        mPopupKeyboard = PopupKeyboard(this)
        mPopupKeyboard?.attach(inputView, this)
        mPopupKeyboard?.controller?.setSwitchVerify(false)
        mPopupKeyboard?.keyboardView!!.addKeyboardChangedListener(object : OnKeyboardChangedListener {
            override fun onKeyboardChanged(keyboard: KeyboardEntry?) {
            }

            override fun onConfirmKey() {
                // 当确认按钮按下后，隐藏软键盘
                mPopupKeyboard?.dismiss(mActivity)
            }

            override fun onTextKey(text: String?) {
            }

            override fun onDeleteKey() {
            }
        })

        // Enables commit when the controller reports the plate complete or when it has at least 7
        // characters. For example, 7 characters enable it even if completed is false.
        // tvCommit.isSelected serves as the enabled flag that onClick checks.
        mPopupKeyboard?.controller!!
            .setDebugEnabled(true)
            .addOnInputChangedListener(object : OnInputChangedListener {
                override fun onChanged(number: String?, completed: Boolean) {
                    tvCommit.isSelected = completed || number!!.length >= 7
                }

                override fun onCompleted(number: String?, isAutoCompleted: Boolean) {
                }
            })


        recyclerviewSpeed.layoutManager = GridLayoutManager(this, 3)
        speedCarAdapter = SpeedCarCodeAdapter(speedCarCodes,
            object : IOnItemClick<ConditionPartHistoryBean> {
                // Indexes speedCarCodes with intentId rather than position. It loads the saved
                // plate into the keyboard with the lock flag true and shows the eighth slot, then
                // queries right away. Unlike the commit path, this does not call recordHistory.
                override fun onItemClick(intentId: Int, position: Int, object1: ConditionPartHistoryBean?) {
                    mPopupKeyboard?.controller!!.updateNumberLockType(
                        speedCarCodes[intentId].plate,
                        true
                    )
                    inputView.set8thVisibility(true)
                    tvCommit.isSelected = true
                    //进行搜索
                    changeLoad("正在加载")
                    mPresenter.getConditionParkOrders(1, 10, inputView.number)
                }
            })
        // Adds a 6dp gap to the left and bottom of each of the three grid cells.
        recyclerviewSpeed.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = DisplayUtil.dip2px(mActivity, 6f)
                outRect.bottom = DisplayUtil.dip2px(mActivity, 6f)
            }
        })
        recyclerviewSpeed.adapter = speedCarAdapter

        // Starts with an empty number, the lock flag true and the eighth slot visible. It hides
        // the keyboard, then loads history.
        mPopupKeyboard?.controller?.updateNumberLockType(
            "",
            true
        )
        inputView.set8thVisibility(true)
        mPopupKeyboard?.dismiss(mActivity)
        getHistorySearch(SearchHistoryDataBase.getDatabase(this).searchConditionHistoryDao())
    }

    fun getHistorySearch(dao: ConditionPartHistoryDao) {
        // Reads all rows on the IO dispatcher and reverses them, so the last rows the DAO returns
        // come first.
        lifecycleScope.launch(Dispatchers.Main) {
            val examHistory: List<ConditionPartHistoryBean>? = withContext(Dispatchers.IO) {
                val allHistoryWords =dao.getAllHistoryWords()
                allHistoryWords.reversed()
            }
            //将最近的搜索记录显示出来（最多5条）
            if (!examHistory.isNullOrEmpty()) {
                // Keeps at most five entries. With 8 stored rows, the first 5 of the reversed list
                // are shown. With 3, all 3 are shown. An empty result leaves the list and its
                // header untouched, so after a clear they stay hidden.
                speedCarCodes.clear()
                speedCarCodes.addAll(
                    examHistory.take(
                        if (examHistory.size <= 5) examHistory.size else 5
                    )
                )
                speedCarAdapter?.notifyDataSetChanged()
                tv_clear_history.visibility = View.VISIBLE
                tv_history.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.left_but_view -> {
                finish()
            }
            R.id.tvCommit -> {
                // Taps are ignored until the input enables the button. It requests page 1 with 10
                // rows. recordHistory starts right after and runs alongside the request.
                if (tvCommit.isSelected) {
                    changeLoad("正在加载")
                    mPresenter.getConditionParkOrders(1, 10, inputView.number)
                    recordHistory()
                }
            }
            R.id.tvNewReg -> {
                // Toggles the button. Background, text colour, the keyboard's lock flag and the
                // eighth slot all follow the new state, and the number already typed is passed
                // back so it is kept.
                tvNewReg.isSelected = !tvNewReg.isSelected
                tvNewReg.background = if (tvNewReg.isSelected) ContextCompat.getDrawable(
                    this,
                    R.drawable.shape_so_218ff0_cor_6
                ) else ContextCompat.getDrawable(this, R.drawable.shape_so_1a777a8c_cor_6)
                tvNewReg.setTextColor(
                    if (tvNewReg.isSelected) ColorUtil.getInstance()
                        .getColor(R.color.white) else ColorUtil.getInstance()
                        .getColor(R.color.color_777a8c)
                )
                mPopupKeyboard?.controller!!.updateNumberLockType(
                    inputView.number,
                    tvNewReg.isSelected
                )
                inputView.set8thVisibility(tvNewReg.isSelected)
            }
        }
    }

    /**
     * Inside one IO block, every existing row for the plate is deleted before a new row is
     * inserted with FunUtils.getPhoneNum(). Repeated searches therefore leave one entry, now the
     * newest after the reversal in getHistorySearch.
     */
    private fun recordHistory() {
        val historyDB = SearchHistoryDataBase.getDatabase(this)
        val dao = historyDB.searchConditionHistoryDao()
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                //先查询
                val searchHistory = dao.getSearchHistory(inputView.number)
                if (!searchHistory.isNullOrEmpty()) {
                    searchHistory.forEach {
                        dao.delete(it)
                    }
                }
                dao.insert(
                    ConditionPartHistoryBean(
                        FunUtils.getPhoneNum(),
                        inputView.number
                    )
                )
            }
        }
    }

    /**
     * Created in initEveryOne and null before it.
     */
    private var mPopupKeyboard: PopupKeyboard? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_conditional_pay
    }

    /**
     * Subscribes to both actions, but onReceive only finishes on ACTION_FINISH. Every intent is
     * still passed to super first.
     */
    override fun filterActions(): Array<String> {
        return arrayOf("ACTION_FINISH","ACTION_PAY_SUCC")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if ("ACTION_FINISH" == intent?.action) {
            finish()
        }
    }

    /**
     * The keyboard top is the window height minus the keyboard view's height. For example, with a
     * 2000px window and a 600px keyboard, touches at y ≤ 1400 close the keyboard and are consumed,
     * so the view underneath never receives them. Touches below that line pass through normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 判断手指点击的位置是否处于键盘View的区域，如果是，则交给原View处理；
        // 否则，就需要在这里进行拦截和处理。
        if (mPopupKeyboard?.isShown!!) {
            val touchY = ev?.y!!
            val keyboardTop = DisplayUtil.getWindowHeight(mActivity) - mPopupKeyboard?.keyboardView?.height!! // 键盘顶部的位置
            // 点击的位置在键盘上方，则收起键盘并消费该事件
            if (touchY <= keyboardTop) {
                // 点击其他地方收起键盘
                mPopupKeyboard?.dismiss(mActivity)
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 点击首页弹窗调用的接口
     */
    fun clickHomeDialog(id: String?) {
        // Sets the request header before posting the click count for the ad's rule position id.
        // The success callback only defers to the base callback.
        GenerateSigUtil.setCfHttpHeaner()
        EasyHttp.post(this).api(MyAdviceClickNumApi().setId(id.toString()))
            .request(object : BusinessCallback<HttpData<Boolean>>(this) {

                override fun onBusinessSucceed(data: HttpData<Boolean>) {
                    super.onBusinessSucceed(data)
                }
            })
    }
}
