/*
 * Shows the user's collected parking lots as a paged, pull-to-refresh list and acts on item taps:
 * open the map, remove the item from the collection, or start AMap driving navigation. Requests go
 * out through the presenter, and results come back through the anonymous PartViewAdapter, which
 * updates mList and the refresh layout. Paging state lives in mPageNum, inherited from
 * BaseActivity: a refresh resets it to 1, a load-more raises it before the request, and a failed
 * load-more lowers it back. Navigation runs in order: detail request, then permission check, then
 * the AMap route page.
 */
package com.hikvision.carservice.ui.my.favorate

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.CollectAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.CollectDataBean
import com.hikvision.carservice.ben.PartDetailBean
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.PartPresenter
import com.hikvision.carservice.ui.map.MapActivity
import com.hikvision.carservice.ui.map.NaviCustomActivity
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.PartViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

import java.io.Serializable

/**
 *收藏
 */
class MyCollectActivity : BaseActivity<PartPresenter, BaseModel>(), View.OnClickListener, IOnItemClick<PartListBean> {
    /**
     * Created in initEveryOne over mList, so it is null before that, which is why calls on it use
     * ?.
     */
    private var adapter: CollectAdapter? = null
    /**
     * Shared with the adapter and changed in place (cleared or appended), never replaced, so the
     * adapter always reads the same list instance.
     */
    private var mList = arrayListOf<PartListBean>()
    /**
     * Handed to the presenter in bindViewAndModel; every network result for this screen reaches
     * the activity through one of these overrides.
     */
    private var viewadapter = object : PartViewAdapter() {
        override fun showLoading(content: String?) {
            changeLoad(content)
        }

        override fun dismissLoading() {
            dismissload()
        }

        override fun httpError(displayMessage: String?) {
            shortToast(displayMessage)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            // Only a failed load-more rolls the page back. For example, if page 2 is loaded and
            // load-more asks for page 3 and fails, mPageNum returns to 2, so the next pull asks
            // for page 3 again.
            if (findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.Loading) {
                mPageNum--
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)
            }
        }

        override fun getMyCollectSucc(includeNull: CollectDataBean) {
            super.getMyCollectSucc(includeNull)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            // Page 1 means a fresh refresh, so old rows are dropped; later pages are appended.
            if (mPageNum == 1) mList.clear()
            if (!includeNull.results.isNullOrEmpty()) {
                mList.addAll(includeNull.results!!)
                // Reaching the last page stops further load-more, for example pageNo 3 with
                // totalPage 3. An empty results list skips this check entirely.
                if (includeNull.pageNo == includeNull.totalPage) {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefreshWithNoMoreData()
                }
            }
            // Visibility follows the whole list, not this page, so an empty later page still
            // leaves the earlier rows on screen.
            findViewById<LinearLayout>(R.id.llNoData).visibility =
                if (mList.size != 0) View.GONE else View.VISIBLE
            adapter?.notifyDataSetChanged()
        }

        override fun getPartDetailSucc(includeNull: PartDetailBean?) {
            super.getPartDetailSucc(includeNull)
            // A null detail ends the navigation flow with no message; otherwise the flow continues
            // through the permission check.
            if (includeNull != null) permissionCheck(includeNull)
        }

        override fun removeSucc() {
            super.removeSucc()
            shortToast("取消收藏成功")
            // autoRefresh fires the refresh listener set in initEveryOne, which reloads from page
            // 1 so the removed item drops out of the list.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }

    }

    /**
     * Results reach this screen only through viewadapter, so this binding must be in place before
     * any presenter request.
     */
    override fun bindViewAndModel() {
        (mPresenter as PartPresenter).bindModeAndView(mModel, viewadapter)
    }

    override fun addListener() {
        findViewById<ConstraintLayout>(R.id.left_but_view).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNoData).setOnClickListener(this)
    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "收藏"
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(this)
        adapter = CollectAdapter(mList, this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            SpaceItemDecoration(
                DisplayUtil.dip2px(
                    mActivity,
                    8f
                )
            )
        )

        // Pull-down resets to page 1; getMyCollectSucc then clears mList before adding the new
        // rows.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mPageNum = 1
            mPresenter.getMyCollect(mPageNum, page_size)
        }
        // The page is raised before the request; httpError lowers it again if this load fails.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mPageNum++
            mPresenter.getMyCollect(mPageNum, page_size)
        }
        // The first load runs after the adapter and listeners are set, so its result has an
        // adapter to notify.
        mPresenter.getMyCollect(mPageNum, page_size)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_collect
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.left_but_view -> finish()
            com.hikvision.lc.mcmk.R.id.tvNoData -> {
                starActivity(MapActivity::class.java)
            }
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The type selects the action: 0 opens MapActivity with the item under the "bean" key, 1
     * removes the item from the collection by parkId, and 2 fetches its details for navigation.
     * Any other value is ignored.
     */
    override fun onItemClick(position: Int, type: Int, t: PartListBean?) {
        when (type) {
            0 -> {
                starActivity(MapActivity::class.java, "bean", t as Serializable?)
            }
            1 -> {
                mPresenter.removeCollect(t?.parkId)
            }
            2 -> {
                if (t != null) {
                    changeLoad("正在加载")
                    // The detail query pairs the park with the current driver's id; the answer
                    // arrives in getPartDetailSucc.
                    val map = hashMapOf<String, String>(
                        Pair("parkId", t.parkId),
                        Pair("driverId", FunUtils.getDriverId())
                    )
                    mPresenter.getPartDetail(map)

                }
            }
            else -> {

            }
        }
    }

    /**
     * On Android M and later, any missing permission leads to a dialog rather than a permission
     * request. Its first callback starts navigation and its second does nothing. On earlier
     * versions navigation starts at once.
     */
    private fun permissionCheck(detail: PartDetailBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //需要配置的权限
            val permissionsArray = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            var isAllGranted = true
            //逐个判断你要的权限是否已经通过
            for (permission in permissionsArray) {
                if (ContextCompat.checkSelfPermission(mActivity, permission)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    isAllGranted = false
                }
            }
            if (!isAllGranted) {
                //提示用户，同意后继续导航
                DialogUtils.showCustomDialog(this@MyCollectActivity, "温馨提示",
                    "高德地图导航功能需要您授权位置信息、存储读写文件、以及读取手机SIM卡IMSI信息", "不同意", "同意", false,
                    { toNaviCustom(detail) }, {})
            } else {
                //说明权限已经通过
                toNaviCustom(detail) //后续操作
            }
        } else {
            //这个说明系统版本在6.0之下，不需要动态申请权限。
            toNaviCustom(detail)
        }
    }

    /**
     * Builds a destination-only route. The Poi carries the park name and coordinates with an empty
     * id, while the start and waypoints are null. The AMap route page then opens in driving NAVI
     * mode, with NaviCustomActivity as the navigation screen.
     */
    private fun toNaviCustom(detail: PartDetailBean) {
        val name = detail.parkName
        val lat = detail.latitude
        val lon = detail.longitude
        val poi = Poi(name, LatLng(lat, lon), "")
        val params = AmapNaviParams(null, null, poi, AmapNaviType.DRIVER, AmapPageType.NAVI)
        AmapNaviPage.getInstance().showRouteActivity(
            applicationContext, params, null,
            NaviCustomActivity::class.java
        )
    }
}
