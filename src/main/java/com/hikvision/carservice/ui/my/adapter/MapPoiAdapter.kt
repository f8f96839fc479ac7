/*
 * Lists map POI search results as rows showing a name, address and distance. The searched keyword
 * is highlighted in the name. The keyword is fetched from IOnItemStrDate on every bind and applied
 * through keyColorSpan in a fixed red colour. Row taps and icon taps reach one IOnItemClick with
 * flags 0 and 2, so the receiver can tell them apart.
 */
package com.hikvision.carservice.ui.my.adapter

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.inner.IOnItemStrDate
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.keyColorSpan
import java.text.DecimalFormat
import java.util.ArrayList

/**
 *标题 地址
 */
class MapPoiAdapter(
    var ac: Context,
    var list: ArrayList<PoiItem>,
    var mKeyWord: IOnItemStrDate<String>,
    var mIOnItemClick: IOnItemClick<in PoiItem>?
) :
    RecyclerView.Adapter<MapPoiAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_map_poi, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.setView(position, bean)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The four child views are looked up once when the holder is created and reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.name)
        private val tvAddress: TextView = itemView.findViewById(R.id.adress)
        private val tvDistance: TextView = itemView.findViewById(com.hikvision.lc.mcmk.R.id.tvDistance)
        private val ivIcon: ImageView = itemView.findViewById(com.hikvision.lc.mcmk.R.id.ivIcon)
        fun setView(position: Int, bean: PoiItem) {
            // The keyword is requested with an empty default and passed to keyColorSpan together
            // with the red highlight colour.
            tvName.text = SpannableString(bean.title).keyColorSpan(
                mKeyWord.getStrKey(""),
                ac.getResColor(R.color.color_FFF12D39)
            )
            // A null snippet is shown as empty text rather than "null".
            tvAddress.text = bean.snippet ?: ""
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros.
            val decimalFormat = DecimalFormat("#.##")
            val distance = bean.distance
            // The distance is divided by 1000 to get kilometres. For example, 1234 becomes 1.234
            // and displays as "1.23km", 1500 displays as "1.5km", and 0 displays as "0km".
            var d = distance / 1000.0
            val distanceStr = decimalFormat.format(d) + "km"
            tvDistance.text = distanceStr
            itemView.setOnClickListener {
                // Flag 0 marks a tap on the whole row.
                mIOnItemClick?.onItemClick(position, 0, bean)
            }
            ivIcon.setOnClickListener {
                // Flag 2 marks a tap on the icon only.
                mIOnItemClick?.onItemClick(position, 2, bean)
            }
        }
    }
}
