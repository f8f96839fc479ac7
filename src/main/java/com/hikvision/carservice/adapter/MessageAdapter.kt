/*
 * Fills each item_message_order row with a message's title, content, reformatted time, an optional
 * date label and an unread marker. Messages of type 1001 show a fixed prompt instead of their
 * content. For those messages the detail label is hidden and the unread marker never appears. A
 * tap passes the message to IOnItemClick and immediately hides the unread marker on that row.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.MessageListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.util.DateUtils
import java.util.ArrayList

class MessageAdapter(
    var mActivity: AppCompatActivity,
    var list: ArrayList<MessageListBean>,
    var mIOnItemClick: IOnItemClick<MessageListBean>
) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_order, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        internal val isReadTv: TextView = itemView.findViewById(com.hikvision.lc.mcmk.R.id.isReadTv)
        private val tvDetail: TextView = itemView.findViewById(R.id.tv_detail)

        fun setView(position: Int, bean: MessageListBean) {
            tvTitle.text = bean.msgTitle

            // Type 1001 messages replace their own content with the fixed "点击获取详情" prompt.
            if (bean.msgType == 1001) {
                tvContent.text = "点击获取详情"
            } else {
                tvContent.text = bean.msgContent
            }

            // Turns msgTime from "yyyy/MM/dd HH:mm:ss" into "yyyy-MM-dd HH:mm": the slashes become
            // dashes and the seconds are dropped.
            tvTime.text = DateUtils.formatDateStr(
                bean.msgTime,
                "yyyy/MM/dd HH:mm:ss",
                "yyyy-MM-dd HH:mm"
            )

            // The caller decides whether the date label appears by setting showDate. Its text is
            // not set in this adapter.
            tvDate.visibility = if (bean.showDate) View.VISIBLE else View.GONE
            // The unread marker needs both readFlag 0 and a type other than 1001.
            isReadTv.show(bean.readFlag == 0 && bean.msgType != 1001)
            itemView.setOnClickListener {
                mIOnItemClick.onItemClick(position, 0, bean)
               // Only the view is hidden here and bean.readFlag is left unchanged. A later rebind
               // will show the marker again unless the caller updates the bean.
               isReadTv.show(false)
            }


            // The detail label is shown for every type except 1001.
            tvDetail.visibility = if (bean.msgType != 1001) View.VISIBLE else View.GONE

        }

    }

}
