/*
 * Binds a list of PartListBean records into item_car_part rows for a RecyclerView.
 * onCreateViewHolder inflates the row, and onBindViewHolder takes the bean at the position and
 * hands it to the inner ViewHolder. The holder fills in the name, address, distance, space count,
 * road type and status text. Because ViewHolder is an inner class, it reads the adapter's context,
 * keyword provider and click callback directly. Taps go back through mIOnItemClick with an action
 * code that tells the row apart from its icon.
 */
package com.hikvision.carservice.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.inner.IOnItemStrDate
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.keyColorSpan
import com.hikvision.carservice.ui.ext.show
import com.hikvision.baselib.util.SpannerableTextUtil

/**
 * The list is read by index on every bind and its size is the item count, so code that changes it
 * must notify the adapter itself. mKeyWord supplies the keyword to mark in the name, and
 * mIOnItemClick receives row and icon taps.
 */
class PartAdapter(

    var context: Context,
    var list: ArrayList<PartListBean>,
    var mKeyWord: IOnItemStrDate<String>,
    var mIOnItemClick: IOnItemClick<in PartListBean>,

    ) : RecyclerView.Adapter<PartAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartAdapter.ViewHolder {
        // 创建View视图
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_car_part,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: PartAdapter.ViewHolder, position: Int) {
        // list[position] relies on position staying below list.size, which holds while
        // getItemCount reports the size of this same list.
        val bean = list[position]
        holder.setView(position, bean)

    }

    override fun getItemCount(): Int {

        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder here and reused on every later bind of a recycled
         * row.
         */
        private val tvName = itemView.findViewById<TextView>(R.id.tvName)
        private val tvAddress = itemView.findViewById<TextView>(R.id.tvAddress)
        private val tvDistance = itemView.findViewById<TextView>(R.id.tvDistance)
        private val tvLeftCount = itemView.findViewById<TextView>(R.id.tvLeftCount)
        private val ivState = itemView.findViewById<ImageView>(R.id.ivState)
        private val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
        private val tvB1 = itemView.findViewById<TextView>(R.id.tv_b1)
        private val tvB2 = itemView.findViewById<TextView>(R.id.tv_b2)
        fun setView(position: Int, bean: PartListBean) {
            // The keyword is fetched from mKeyWord on every bind, with "" as the argument, and
            // passed with the color_e03131 resource to keyColorSpan over the park name, so a
            // changed keyword shows once rows rebind.
            tvName.text = SpannableString(bean.parkName).keyColorSpan(mKeyWord.getStrKey(""), context.getResColor(R.color.color_e03131))
            tvAddress.text = bean.parkAddr
            // A null distance clears the text, so a recycled row does not keep the previous bean's
            // distance.
            if (bean.distance == null) {
                tvDistance.text = ""
            } else {
                tvDistance.text = StringBuilder().run {
                    // Only values above 1000 take the "km" branch, and they are divided by 1000.0f;
                    // values of 1000 or less print as they are with "m".
                    if (bean.distance.toInt() > 1000) {
                        // For example, 2500 becomes 2500 / 1000.0f = 2.5 and shows "2.5km", while
                        // 800 shows "800m".
                        append(bean.distance.toInt() / 1000.0f)
                        append("km")
                    } else {
                        append(bean.distance)
                        append("m")
                    }

                    toString()
                }
            }
            tvLeftCount.text = StringBuilder().run {
                append(bean.leftParkSpaceNum)
                append("/")
                append(bean.totalParkSpaceNum)
                toString()
            }
            tvB1.text = bean.roadType
            tvB2.show(bean.isHindBerth)
            // Each of the four known statuses replaces the count text with a labelled version. Any
            // other status, including null, leaves the count empty.
            when (bean.status) {
                "正常" -> {
                    // The label prefix is four characters plus a colon and a space, so index 6 is
                    // where the left-space number starts, and the range 6 to 6 + its digit count
                    // covers only that number. With 12 left of 50 the text is "余位正常: 12/50" and
                    // the range 6..8 covers "12".
                    tvLeftCount.text = SpannerableTextUtil.getInstance()
                        .getColorSpan(
                            R.color.color_yuan_218ff0,
                            StringBuilder().run {
                                append("余位正常: ")
                                append(bean.leftParkSpaceNum)
                                append("/")
                                append(bean.totalParkSpaceNum)
                                toString()
                            },
                            6,
                            6 + bean.leftParkSpaceNum.toString().length
                        )
                }

                "充足" -> {
                    // This uses the same layout as the normal case with a different color
                    // resource, and the prefix is again six characters long, so the range still
                    // lands on the left-space digits.
                    tvLeftCount.text = SpannerableTextUtil.getInstance()
                        .getColorSpan(
                            R.color.color_00c452,
                            StringBuilder().run {
                                append("余位充足: ")
                                append(bean.leftParkSpaceNum)
                                append("/")
                                append(bean.totalParkSpaceNum)
                                toString()
                            },
                            6,
                            6 + bean.leftParkSpaceNum.toString().length
                        )
                }

                "紧张" -> {
                    // The prefix length matches the other labels, so the same 6-based range
                    // applies with this branch's color.
                    tvLeftCount.text = SpannerableTextUtil.getInstance()
                        .getColorSpan(
                            R.color.color_e89226,
                            StringBuilder().run {
                                append("余位紧张: ")
                                append(bean.leftParkSpaceNum)
                                append("/")
                                append(bean.totalParkSpaceNum)
                                toString()
                            },
                            6,
                            6 + bean.leftParkSpaceNum.toString().length
                        )
                }

                "已满" -> {
                    // This label is also six characters before the number, so 0 spaces left gives
                    // the range 6..7 over "0".
                    tvLeftCount?.let {
                        it.text = SpannerableTextUtil.getInstance()
                            .getColorSpan(
                                R.color.color_e03131,
                                StringBuilder().run {
                                    append("车位已满: ")
                                    append(bean.leftParkSpaceNum)
                                    append("/")
                                    append(bean.totalParkSpaceNum)
                                    toString()
                                },
                                6,
                                6 + bean.leftParkSpaceNum.toString().length
                            )
                    }
                }

                else -> {
                    tvLeftCount?.let {
                        it.text = ""
                    }
                }
            }

            // position is the one captured at this bind, and action code 0 marks a tap on the
            // whole row.
            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
            }
            // Code 2 marks a tap on the icon. Because ivIcon has its own listener, those taps are
            // handled here and not by the row listener.
            ivIcon.setOnClickListener {
                mIOnItemClick.onItemClick(position, 2, bean)
            }
        }
    }
}
