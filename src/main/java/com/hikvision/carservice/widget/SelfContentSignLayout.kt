/*
 * Builds a compound sign view: the constructor reads a title, two flags and three resource ids
 * from the SelfContentSignLayout styleable, inflates custom_self_sign and binds four child views.
 * It then applies the values through private helpers and adds the inflated tree as its only child.
 * All setup happens once in init, and no public method changes it afterwards.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.show

class SelfContentSignLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
	/**
	 * Although named like an image, this is a TextView whose background carries the sign resource.
	 */
	private val img: TextView
	private val leftImg: View
	private val rightImg: View
	private val tTitle: TextView
	
	init {
		val typedArray =
			context.obtainStyledAttributes(attrs, R.styleable.SelfContentSignLayout, defStyleAttr, defStyleAttr)
		// Attribute indices within R.styleable.SelfContentSignLayout
		val title = typedArray.getString(6)
		val hindLeftImg = typedArray.getBoolean(3, false)
		val hindRightImg = typedArray.getBoolean(5, false)
		// Read but not used
		typedArray.getBoolean(0, false)
		val imgId = typedArray.getResourceId(1, 0)
		val leftImgId = typedArray.getResourceId(2, 0)
		val rightImgId = typedArray.getResourceId(4, 0)
		typedArray.recycle()
		// The view is inflated without a parent, so the root's layout attributes are dropped and
		// the addView params below decide its size.
		val view = View.inflate(context, R.layout.custom_self_sign, null)
		img = view.findViewById(com.hikvision.lc.mcmk.R.id.custom_self_img)
		leftImg = view.findViewById(com.hikvision.lc.mcmk.R.id.custom_self_left_img)
		rightImg = view.findViewById(com.hikvision.lc.mcmk.R.id.custom_self_right_img)
		tTitle = view.findViewById(com.hikvision.lc.mcmk.R.id.custom_self_title)
		changeTitle(title)
		hindLeftImg(hindLeftImg)
		hindRightImg(hindRightImg)
		changeSignState(imgId, leftImgId, rightImgId)
		view.also {
			addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
		}
	}
	
	private fun hindRightImg(hindRightImg: Boolean) {
		rightImg.show(hindRightImg)
	}
	
	private fun hindLeftImg(hindLeftImg: Boolean) {
		leftImg.show(hindLeftImg)
	}
	
	private fun changeTitle(title: String?) {
		tTitle.text = title
	}
	
	/**
	 * imgId goes straight to setBackgroundResource, so a missing attribute (0) clears the
	 * background. The side colours are set only when an id is present; otherwise the layout's own
	 * background stays.
	 */
	private fun changeSignState(imgId: Int, leftImgId: Int, rightImgId: Int) {
		img.setBackgroundResource(imgId)
		if (leftImgId != 0) leftImg.setBackgroundColor(context.getResColor(leftImgId))
		if (rightImgId != 0) rightImg.setBackgroundColor(context.getResColor(rightImgId))
	}
}
