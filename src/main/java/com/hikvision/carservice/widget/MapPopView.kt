/*
 * Pop-up that lets the user pick one of three options, shown as rows l1 to l3 of
 * dialog_map_screen, each with a selection image. onCreate wires the close button and rows to
 * onClick, builds the item list, then selects defaultDate, so the listener fires once before any
 * tap.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.ext.show
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnSelectListener

class MapPopView constructor(mContext: Context, private val defaultDate: String, var listener: OnSelectListener) : BasePopupView(mContext),
    View.OnClickListener {

    override fun getPopupLayoutId(): Int {
        return R.layout.dialog_map_screen
    }

    /**
     * Ties one row's selection image and clickable container to the string code that selects it.
     */
    class MapTypeItem(var v1: ImageView, var v: View, var sel: String)

    private lateinit var list: ArrayList<MapTypeItem>
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.l1).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.l2).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.l3).setOnClickListener(this)
        list = arrayListOf(
            MapTypeItem(findViewById(R.id.selectImg1), findViewById(R.id.l1), "1"),
            MapTypeItem(findViewById(R.id.selectImg2), findViewById(R.id.l2), "2"),
            MapTypeItem(findViewById(R.id.selectImg3), findViewById(R.id.l3), "3")
        )
        selectView(defaultDate)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            com.hikvision.lc.mcmk.R.id.close -> dismiss()
            com.hikvision.lc.mcmk.R.id.l1 -> selectView("1")
            com.hikvision.lc.mcmk.R.id.l2 -> selectView("2")
            com.hikvision.lc.mcmk.R.id.l3 -> selectView("3")
        }
    }

    private fun selectView(s: String) {
        // Only the row whose code equals s gets the selected flag and the ff218ff0 border; e.g. s
        // "2" marks the second row and gives the other two the 1f777a8c border.
        list.forEach { item ->
            val selected = s == item.sel
            item.v1.show(selected)
            item.v.setBackgroundResource(if (selected) R.drawable.shape_str_ff218ff0_cor_8 else R.drawable.shape_str_1f777a8c_cor_8)
        }
        // The code is also parsed as the int, so a non-numeric defaultDate throws
        // NumberFormatException, while one matching no row, such as "4", leaves all rows
        // unselected yet still reports (4, "4").
        listener.onSelect(s.toInt(), s)
    }
}
