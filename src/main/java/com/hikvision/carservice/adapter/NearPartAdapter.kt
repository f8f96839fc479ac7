/*
 * Shows a list of nearby parking lots in a RecyclerView, one item_near_part row per PartListBean
 * read by index from `list`. onBindViewHolder passes each bean and its position to
 * ViewHolder.setView. That method fills in name, address, road type and distance, plus a coloured
 * free-space count chosen by the bean's status. Taps are sent to mIOnItemClick with an action code
 * that tells the row apart from its icon.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.baselib.util.SpannerableTextUtil

class NearPartAdapter(
    var mActivity: AppCompatActivity, var list: ArrayList<PartListBean>,
    var mIOnItemClick: IOnItemClick<PartListBean>
) :
    RecyclerView.Adapter<NearPartAdapter.ViewHolder>() {

    /**
     * Looks up each child view once per holder, so a rebind only sets values. The IDs come from
     * both the app R class and the com.hikvision.lc.mcmk R class.
     */
    inner class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val tvPartName: TextView = containerView.findViewById(com.hikvision.lc.mcmk.R.id.tvPartName)
        private val tvPartAddress: TextView = containerView.findViewById(R.id.tvPartAddress)
        private val tvLeftCount: TextView = containerView.findViewById(R.id.tvLeftCount)
        private val ivCover: ImageView = containerView.findViewById(com.hikvision.lc.mcmk.R.id.ivCover)
        private val ivIcon: ImageView = containerView.findViewById(com.hikvision.lc.mcmk.R.id.ivIcon)
        private val tvDistance: TextView = containerView.findViewById(com.hikvision.lc.mcmk.R.id.tvDistance)
        private val tvB1: TextView = containerView.findViewById(R.id.tv_b1)
        private val tvB2: TextView = containerView.findViewById(R.id.tv_b2)
        /**
         * Every view and listener is set again on each bind, so a recycled row keeps nothing from
         * its previous bean.
         */
        fun setView(position: Int, bean: PartListBean) {
            tvPartName.text = bean.parkName
            tvPartAddress.text = bean.parkAddr
            tvB1.text = bean.roadType
            tvB2.show(bean.isHindBerth)

            // Loads the cover through GlideUtil, with ic_default_near_car as the default drawable
            // and 6 as the corner value.
            GlideUtil.LoadCornersImage(
                mActivity,
                "",
                R.mipmap.ic_default_near_car,
                ivCover!!,
                6
            )
            // Values above 1000 become kilometres as a float, so 1500 gives 1.5km. Values of 1000
            // or less stay in metres, so 800 gives 800m. A null distance leaves the text empty.
            tvDistance.text = bean.distance?.let {
                if (bean.distance!!.toInt() > 1000)
                    "" + (bean.distance!!.toInt() / 1000f) + "km"
                else
                    "${bean.distance}m"
            } ?: ""

            // The listeners capture the position from bind time. Code 0 marks a tap on the whole
            // row and code 2 a tap on ivIcon.
            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
            }

            ivIcon.setOnClickListener {
                mIOnItemClick.onItemClick(position, 2, bean)
            }


            // Each known status picks a colour and a label. The span starts at 6, which is the
            // four-character label plus colon and space, and covers the digits of
            // leftParkSpaceNum. For example, 12 of 50 gives start 6 and end 8. Any other status
            // clears the text.
            when (bean.status) {
                "紧张" -> {
                    tvLeftCount?.text = SpannerableTextUtil.getInstance().getColorSpan(
                        R.color.color_e89226,
                        "余位紧张: ${bean.leftParkSpaceNum}/${bean.totalParkSpaceNum}",
                        6,
                        6 + bean.leftParkSpaceNum.toString().length
                    )
                }
                "正常" -> {
                    tvLeftCount?.text = SpannerableTextUtil.getInstance().getColorSpan(
                        R.color.color_yuan_218ff0,
                        "余位正常: ${bean.leftParkSpaceNum}/${bean.totalParkSpaceNum}",
                        6,
                        6 + bean.leftParkSpaceNum.toString().length
                    )
                }
                "充足" -> {
                    tvLeftCount?.text = SpannerableTextUtil.getInstance().getColorSpan(
                        R.color.color_00c452,
                        "余位充足: ${bean.leftParkSpaceNum}/${bean.totalParkSpaceNum}",
                        6,
                        6 + bean.leftParkSpaceNum.toString().length
                    )
                }
                "已满" -> {
                    tvLeftCount?.text = SpannerableTextUtil.getInstance().getColorSpan(
                        R.color.color_e03131,
                        "车位已满: ${bean.leftParkSpaceNum}/${bean.totalParkSpaceNum}",
                        6,
                        6 + bean.leftParkSpaceNum.toString().length
                    )
                }
                else -> tvLeftCount?.text = ""
            }


        }
    }

    /**
     * Inflates with attachToRoot set to false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_near_part, parent, false)!!
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.setView(position, data)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
