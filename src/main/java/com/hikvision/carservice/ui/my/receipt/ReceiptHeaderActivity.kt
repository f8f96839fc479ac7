/*
 * Lists invoice header records in a swipe-enabled list where a right-side menu offers deletion. On
 * creation it builds the recycler first and then loads the list. The list reloads after each
 * successful delete and whenever an EventUpdateReceiptHeaderList event is delivered. A footer
 * button opens ReceiptHeaderAddActivity. mAdapter is the shared source for everything else:
 * deleteItem reads ids from its data, and the menu creator only adds a delete item while that data
 * is non-empty.
 */
package com.hikvision.carservice.ui.my.receipt

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.http.model.HttpListData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.adapter.ReceiptHeaderAdapter
import com.hikvision.carservice.ui.my.api.GetReceiptHeaderListApi
import com.hikvision.carservice.ui.my.api.ReceiptHeaderDeleteApi
import com.hikvision.carservice.ui.my.event.EventUpdateReceiptHeaderList
import com.hikvision.carservice.ui.my.model.ReceiptHeaderBean
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReceiptHeaderActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    /**
     * Starts with an empty list; every successful load replaces its contents.
     */
    private var mAdapter = ReceiptHeaderAdapter(arrayListOf())




    override fun getLayoutId(): Int {
        return R.layout.activity_receipt_header
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks()
            .subscribe {
                finish()
            }
    }

    override fun bindViewAndModel() {
    }

    override fun initEveryOne() {
        setDefaultBar()

        initRecycler()

        updateList()

    }



    /**
     * Each response replaces the adapter's data wholesale through setNewData, and a response with
     * null items leaves the current list as it was.
     */
    private fun updateList() {
        EasyHttp.get(this)
            .api(GetReceiptHeaderListApi())
            .request(object :
                BusinessCallback<HttpListData<ReceiptHeaderBean>>(this) {

                override fun onBusinessListSucceed(data: HttpListData<*>) {
                    super.onBusinessListSucceed(data)

                    data.items ?: return
                    mAdapter.setNewData(data.items as ArrayList<ReceiptHeaderBean>)

                }

            })
    }


    /**
     * Sends a delete for the row's id and, only after the server confirms, reloads the whole list;
     * the adapter is never edited locally.
     */
    private fun deleteItem(adapterPosition: Int) {

        // Rejects -1 (no position) and any position past the end of the data, so the id lookup
        // stays in range.
        if (adapterPosition == -1 || adapterPosition > mAdapter.data.size - 1) return

        EasyHttp.post(this)
            .api(
                ReceiptHeaderDeleteApi()
                    .setId(mAdapter.data[adapterPosition].id)
            )
            .request(object :
                BusinessCallback<HttpData<Any>>(this) {

                override fun onBusinessSucceed(data: HttpData<Any>) {
                    super.onBusinessSucceed(data)

                    updateList()

                }
            })
    }

    /**
     * Delivered on the main thread; any event of this type triggers a full reload from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventUpdateReceiptHeaderList) {
        updateList()
    }

    private fun initRecycler() {

        // Ignores the left menu and the position; only the right menu is filled, with one
        // 70dp-wide red delete item as tall as the row.
        val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
            val width: Int = UIUtil.dip2px(this@ReceiptHeaderActivity, 70.0)
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            if (mAdapter != null && mAdapter.data != null && mAdapter.data.isNotEmpty()) {

                // When the adapter has no data, no item is added, so swiping reveals nothing.
                val deleteItem = SwipeMenuItem(this@ReceiptHeaderActivity)
                    .setBackground(R.color.color_ff0000)
                    .setText("删除")
                    .setTextColor(getColor(R.color.white))
                    .setTextSize(15)
                    .setWidth(width)
                    .setHeight(height)
                rightMenu.addMenuItem(deleteItem) // 在Item右侧添加一个菜单。

            }

        }
        // Only clicks from the right-side menu act, and their adapterPosition goes to deleteItem,
        // whose bounds check drops out-of-range positions.
        val mItemMenuClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu()
            // 左侧还是右侧菜单：
            if (menuBridge.direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // 菜单在Item中的Position：
                deleteItem(adapterPosition)
            }
        }
        val recyclerView = findViewById<SwipeRecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.item_list_empty)
        val inflate = layoutInflater.inflate(R.layout.item_list_btn_foot, null)
        // The button id is looked up through the R class of com.hikvision.lc.mcmk, not this
        // module's R.
        val btn = inflate.findViewById<View>(com.hikvision.lc.mcmk.R.id.btn_tv)
        btn.clicks().subscribe {
            starActivity(ReceiptHeaderAddActivity::class.java)
        }
        // Lets the add-button footer stay visible together with the empty view when there is no
        // data.
        mAdapter.footerWithEmptyEnable = true
        mAdapter.addFooterView(inflate)
        // The swipe menu creator and click listener must be set while no adapter is attached
        recyclerView.adapter = null
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator)
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener)
        // Reattaches the same adapter, which still carries the empty view and footer set above.
        recyclerView.adapter = mAdapter
    }
}
