/*
 * Full-screen dialog that inflates dialog_map_screen and closes on an outside touch, with a slot
 * for a two-callback listener set through a chaining setter. onCreate runs initView, refreshView
 * and initEvent in that order, and refreshView runs again after each show.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.hikvision.carservice.R

class MapSideslipDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    lateinit var view: View
    var onClickBottomListener: OnClickBottomListener? = null

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_map_screen)
        val window = window
        // -1 by -1 is MATCH_PARENT on both axes, so the window fills the screen.
        window?.setLayout(-1, -1)
        setCanceledOnTouchOutside(true)
        initView()
        refreshView()
        initEvent()
    }

    override fun show() {
        super.show()
        refreshView()
    }

    fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): MapSideslipDialog {
        this.onClickBottomListener = onClickBottomListener
        return getSingle()
    }

    fun getSingle(): MapSideslipDialog {
        return this
    }

    private fun refreshView() {

    }

    private fun initEvent() {

    }

    private fun initView() {

    }
}
