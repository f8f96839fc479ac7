/*
 * Shows a dialog with a title, body text and one confirm button. Touching outside it does not
 * close it. Their texts come from chained setters that only store strings. refreshView copies the
 * stored strings into the views once in onCreate and again after every show, so values set after
 * the first show appear on the next one. A confirm tap goes to onClickBottomListener if one is
 * set.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.hikvision.carservice.R

class RulesDialog(context: Context?) : Dialog(
    context!!, R.style.CustomDialog
) {
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvOk: TextView? = null
    var title: String? = null
        private set
    var content: String? = null
        private set
    var btnStr: String? = null
        private set
    var onClickBottomListener: OnClickBottomListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_integral_rules)
        setCanceledOnTouchOutside(false)
        initView()
        refreshView()
        initEvent()
    }

    private fun initEvent() {
        tvOk!!.setOnClickListener {
            onClickBottomListener?.onPositiveClick()
        }
    }

    private fun initView() {
        tvTitle = findViewById<View>(R.id.tv_title) as TextView
        tvContent = findViewById<View>(R.id.tv_content) as TextView
        tvOk = findViewById<View>(R.id.tv_ok) as TextView
    }

    fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): RulesDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    /**
     * The first super.show() runs onCreate, so the views exist before refreshView dereferences
     * them. Later calls pick up values set since the last show.
     */
    override fun show() {
        super.show()
        refreshView()
    }

    /**
     * Null or empty strings are skipped, so each view keeps its current text, either from the
     * layout or from an earlier refresh.
     */
    private fun refreshView() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle!!.text = title
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent!!.text = content
        }
        if (!TextUtils.isEmpty(btnStr)) {
            tvOk!!.text = btnStr
        }
    }

    /**
     * Only stores the value. The views change at the next onCreate or show.
     */
    fun setTitle(title: String): RulesDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): RulesDialog {
        this.content = content
        return this
    }

    fun setBtnStr(btnStr: String): RulesDialog {
        this.btnStr = btnStr
        return this
    }

    interface OnClickBottomListener {
        /**
         * 点击了确认按钮
         */
        fun onPositiveClick()
    }
}
