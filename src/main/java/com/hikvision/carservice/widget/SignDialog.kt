/*
 * Shows a modal sign dialog with an image, a title, content and one button, configured through
 * chainable setters that only store values. Views are bound in onCreate, and refreshView copies
 * the stored values into them on creation and again on every show(). Setters called while the
 * dialog is visible therefore take effect at the next show(). The button click is forwarded to
 * OnClickBottomListener.
 */
package com.hikvision.carservice.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.R

/**
 * A null context fails at the non-null assertion before the dialog is built.
 */
class SignDialog(context: Context?) : Dialog(context!!, R.style.CustomDialog) {
	
	private var tvImg: ImageView? = null
	private var tvTitle: TextView? = null
	private var tvContent: TextView? = null
	private var tvBtn: TextView? = null
	private var title: String? = null
	private var content: String? = null
	private var btnStr: String? = null
	private var imgRes = 0
	private var onClickBottomListener: OnClickBottomListener? = null
	
	fun getTitle(): String? {
		return title
	}
	
	fun getContent(): String? {
		return content
	}
	
	fun getBtnStr(): String? {
		return btnStr
	}
	
	fun getImgRes(): Int {
		return imgRes
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_sign)
		setCanceledOnTouchOutside(false)
		// initView must run before refreshView and initEvent, because both dereference the bound
		// views with !!.
		initView()
		refreshView()
		initEvent()
	}
	
	private fun initEvent() {
		// The listener is read at click time, so it may be set after show(). The click does not
		// dismiss the dialog itself.
		tvBtn!!.setOnClickListener {
			if (onClickBottomListener != null) {
				onClickBottomListener!!.onPositiveClick()
			}
		}
	}
	
	private fun initView() {
		tvImg = findViewById<View>(R.id.tv_img) as ImageView
		tvTitle = findViewById<View>(com.hikvision.lc.mcmk.R.id.tv_title) as TextView
		tvContent = findViewById<View>(com.hikvision.lc.mcmk.R.id.tv_content) as TextView
		tvBtn = findViewById<View>(R.id.btn) as TextView
	}
	
	override fun show() {
		super.show()
		refreshView()
	}
	
	private fun refreshView() {
		// Null or empty strings, and an imgRes of 0, leave whatever the layout defines.
		if (!TextUtils.isEmpty(title)) {
			tvTitle!!.text = title
		}
		if (!TextUtils.isEmpty(content)) {
			tvContent!!.text = content
		}
		if (!TextUtils.isEmpty(btnStr)) {
			tvBtn!!.text = btnStr
		}
		if (imgRes != 0) {
			tvImg?.setBackgroundResource(imgRes)
		}
	}
	
	fun getOnClickBottomListener(): OnClickBottomListener? {
		return onClickBottomListener
	}
	
	fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?) {
		this.onClickBottomListener = onClickBottomListener
	}
	
	fun setOnClickBottomListener_2(onClickBottomListener: OnClickBottomListener?): SignDialog {
		this.onClickBottomListener = onClickBottomListener
		return this
	}
	
	interface OnClickBottomListener {
		fun onPositiveClick()
	}
	
	fun setTitle(title: String): SignDialog {
		this.title = title
		return this
	}
	
	fun setContent(content: String): SignDialog {
		this.content = content
		return this
	}
	
	fun setBtnStr(btnStr: String): SignDialog {
		this.btnStr = btnStr
		return this
	}
	
	fun setImgRes(imgRes: Int): SignDialog {
		this.imgRes = imgRes
		return this
	}
}
