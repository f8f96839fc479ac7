/*
 * Bottom popup that lists receipt headers in a vertical RecyclerView and reports the tapped one.
 * On a tap it first dismisses itself. It then passes the position and the item at that position to
 * the listener given in the constructor.
 */
package com.hikvision.carservice.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.adapter.ReceiptHeaderSelectAdapter
import com.hikvision.carservice.ui.my.model.ReceiptHeaderBean
import com.lxj.xpopup.core.BottomPopupView

class ReceiptHeaderSelectBottomPopView(
    var mContext: Context,
    var items: ArrayList<ReceiptHeaderBean>,
    var listener: OnItemSelectListener,
) : BottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        val adapter = ReceiptHeaderSelectAdapter(items)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter.setNewData(items)
        // The lambda's adapter parameter shadows the local one. Its data is indexed by the clicked
        // position and cast to ReceiptHeaderBean.
        adapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            listener.onSelect(position, adapter.data[position] as ReceiptHeaderBean)
        }
    }

    /**
     * Supplies the layout that holds the recyclerView id looked up in onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.receipt_header_select
    }

    interface OnItemSelectListener {
        fun onSelect(position: Int, item: ReceiptHeaderBean)
    }
}
