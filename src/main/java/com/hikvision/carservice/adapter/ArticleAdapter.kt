/*
 * Lists home articles from the given list in a plain RecyclerView adapter, with one inflated row
 * per element. Each row shows the title, the summary parsed as HTML, the publish time cut to its
 * date part and a rounded cover loaded through GlideUtil. Tapping a row passes its bound position,
 * subIndex 0 and the article to the listener.
 */
package com.hikvision.carservice.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.HomeArticleBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.DateUtils
import com.hikvision.carservice.util.GlideUtil

class ArticleAdapter constructor(
    var mActivity: AppCompatActivity,
    var list: ArrayList<HomeArticleBean>,
    var mIOnItemClick: IOnItemClick<HomeArticleBean>,
) :
    RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_article, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvDes: TextView = itemView.findViewById(R.id.tvDes)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        private val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        private val viewLine: View = itemView.findViewById(R.id.view_line)
        fun setView(position: Int, bean: HomeArticleBean) {
            tvTitle.text = bean.title
            // The flagged fromHtml overload exists only from API 24, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDes.text =
                    Html.fromHtml(bean.summary, Html.FROM_HTML_MODE_LEGACY) //这段字符串是你要显示的内容，可以包含html标签。
            } else {
                tvDes.text = Html.fromHtml(bean.summary)
            }
            // publishTime is parsed with a full date-time pattern and rewritten with only the
            // year, month and day.
            tvDate.text = DateUtils.formatDateStr(bean.publishTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
            GlideUtil.LoadCornersImage(mActivity, bean.imgUrl, ivCover, 6)
            itemView.setOnClickListener {
                // position is the value captured when this row was bound, not one read at tap
                // time.
                mIOnItemClick.onItemClick(position, 0, bean)
            }
            // Only the row at position 2, the third one, hides its divider line.
            viewLine.visibility = if (position == 2) View.GONE else View.VISIBLE
        }
    }
}
