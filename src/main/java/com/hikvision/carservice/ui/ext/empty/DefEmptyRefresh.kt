/*
 * Default EmptyRefresh that inflates one container holding loading, error and empty panels and
 * switches which panel is visible. Each state call shows exactly one panel through showContainer
 * and then sets that panel's text. The error panel, its retry button and the empty panel all run
 * the action stored by registerAction, which does nothing until one is registered.
 */
package com.hikvision.carservice.ui.ext.empty

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.ext.show

class DefEmptyRefresh(
    context: Context,
    private val emptyDes: CharSequence = "暂无数据",
    private val loadDes: CharSequence = "加载中…"
) : EmptyRefresh {
    /**
     * Inflated with a null parent, so the container has no layout params until its owner attaches
     * it. DefLoadingView adds it with match-parent params.
     */
    private val currentContainer = View.inflate(context, R.layout.view_empty_container, null)
    private val mLoadingView = currentContainer.findViewById<View>(R.id.container_loading)
    private val mErrorView = currentContainer.findViewById<View>(R.id.container_error)
    private val mEmptyView = currentContainer.findViewById<View>(R.id.container_empty)
    private val txtLoading = currentContainer.findViewById<TextView>(R.id.txt_loading)
    private val txtError = currentContainer.findViewById<TextView>(R.id.txt_error)
    private val imgError = currentContainer.findViewById<ImageView>(R.id.img_error)
    private val btnError = currentContainer.findViewById<View>(R.id.btn_error_refresh)
    private val txtEmpty = currentContainer.findViewById<TextView>(R.id.txt_empty)
    private val imgEmpty = currentContainer.findViewById<ImageView>(R.id.img_empty)

    override val view: View
        get() = currentContainer

    /**
     * The listeners call mClickAction through a lambda, so they run whatever action registerAction
     * stores later, not the empty default present at construction.
     */
    init {
        mErrorView.setOnClickListener { mClickAction() }
        btnError.setOnClickListener { mClickAction() }
        mEmptyView.setOnClickListener { mClickAction() }
    }

    override fun onEmptyLoading() {
        showContainer(0)
        txtLoading.text = loadDes
    }

    override fun onEmptyFail(ch: CharSequence, resId: Int) {
        showContainer(1)
        txtError.text = ch
        // A resId of 0 or less leaves the image the layout already gives the error panel.
        if (resId > 0) imgError.setImageResource(resId)
    }

    override fun onEmpty() {
        showContainer(2)
        txtEmpty.text = emptyDes
    }

    override fun registerAction(action: () -> Unit) {
        mClickAction = action
    }

    private var mClickAction: () -> Unit = {}

    /**
     * [count] 0 表示[mLoadingView] 显示
     * 1 表示[mErrorView] 显示
     * 2 表示[mEmptyView] 显示
     */
    private fun showContainer(count: Int) {
        // An index outside 0..2 passes false to all three panels.
        mLoadingView.show(count == 0)
        mErrorView.show(count == 1)
        mEmptyView.show(count == 2)
    }
}
