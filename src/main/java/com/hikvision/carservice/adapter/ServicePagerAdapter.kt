/*
 * Shows pages of service entries in a ViewPager, with each page built as a grid RecyclerView from
 * one inner list of mList. instantiateItem inflates a page, sizes its grid and attaches a
 * ServiceListAdapter. The adapter's click callback routes on the tapped item's type: type 1 opens
 * ViewDocActivity through the fragment, type 2 parses a link under the service prefix for
 * fragment.getLinkData, and any other type redirects to the address. Returning POSITION_NONE from
 * getItemPosition makes notifyDataSetChanged rebuild every page.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.BannerListBean
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.redirectAPPPage
import com.hikvision.carservice.ui.home.HomeFragment

/**
 * Each element of mList is one page, so the page count equals the number of inner lists.
 */
class ServicePagerAdapter(
    var mContext: AppCompatActivity,
    var mList: ArrayList<MutableList<ServiceListBean>>,
    var fragment: HomeFragment,
    var listener: IOnItemClick<BannerListBean>,
) :
    PagerAdapter() {

    override fun getCount(): Int {
        return mList.size
    }

    /**
     * instantiateItem returns the page view itself as the key object, so an identity check is
     * enough to match them.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_servicepager, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerviewService)
        // The grid defaults to five columns. A page with exactly four items uses four columns: 4
        // items gives spanCount 4, while 3 or 5 items keep 5.
        val layoutManager = GridLayoutManager(mContext, 5)
        if (mList[position].size == 4) {
            layoutManager.spanCount = mList[position].size
        }
        // 10dp is converted to pixels once and used for both the item spacing and the left
        // padding.
        val spaceCount = DisplayUtil.dip2px(mContext, 10f)
        recyclerView.addItemDecoration(SpaceItemDecoration(spaceCount))
        recyclerView.setPadding(spaceCount, 0, 0, 0)
        recyclerView.layoutManager = layoutManager
        val mAdapter = ServiceListAdapter(mContext, mList[position], object : IOnItemClick<ServiceListBean> {
            // Here position is the item's index within this page, not the page position.
            override fun onItemClick(position: Int, type: Int, t: ServiceListBean) {
                when {
                    t.type != null && t.type == 1 -> {
                        fragment.starNexActivty(
                            ViewDocActivity::class.java,
                            "title", t.name,
                            "url", t.address,
                            "showShare", false
                        )
                    }
                    t.type != null && t.type == 2 -> {
                        val url = t.address
                        if (url != null) {
                            // Example: prefix + "shop?id=7" splits at "?" into "id=7", then at "="
                            // into ["id","7"]. linkType becomes "shop", and
                            // getLinkData("shop","7") is called. A query with no "=" does nothing.
                            if (url.contains("https://service.example/") && url.contains("?")) {
                                val split = url.split("?")
                                val linkParam: List<String> = split[1].split("=")
                                if (linkParam.size > 1) {
                                    val linkType =
                                        url.replace("https://service.example/", "").split("?")[0]
                                    fragment.getLinkData(linkType, linkParam[1])
                                }
                            }
                        }
                    }
                    else -> {
                        // Any other type, including null, redirects only when the address is
                        // present and not blank.
                        val address = t.address
                        if (address != null && address.isNotBlank()) {
                            container.context?.run {
                                this.redirectAPPPage(address)
                            }
                        }
                    }
                }


            }
        })
        recyclerView.adapter = mAdapter
        // The pager does not attach the page itself, so the view is added here before it is
        // returned as the key object.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    /**
     * POSITION_NONE makes the pager destroy and re-instantiate every page on notifyDataSetChanged,
     * so changes to mList are shown.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
