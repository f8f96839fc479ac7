/*
 * A full-screen share popup with a QR image, a headline and three action buttons that reports the
 * chosen action to a listener and then closes. The activity constructor inflates the layout, wires
 * the buttons and sets up the window. Callers then fill it through setQr and setTopText and
 * display it with show. show and setQr read mActivity, so they need an instance built with the
 * activity constructor. The no-arg constructor leaves that field unset.
 */
package com.hikvision.carservice.widget.pop

import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hikvision.carservice.R
import com.hikvision.carservice.util.AndroidWorkaround
import com.hikvision.carservice.util.DisplayUtil

open class ShareInvitePopWindow : PopupWindow {
    private lateinit var mActivity: AppCompatActivity
    private lateinit var listener: OnPlatformSelectListener
    private lateinit var mContentView: View
    private var tv_top: TextView? = null
    private var img_qr: ImageView? = null

    constructor() : super()

    /**
     * Buttons map to fixed indices (tvWeixin 0, tvPyq 1, tv_save 2). Each button notifies the
     * listener before dismissing, so the listener runs while the popup is still showing.
     */
    constructor(activity: AppCompatActivity, listener: OnPlatformSelectListener) : this() {
        this.mActivity = activity
        this.listener = listener
        val mInflater = LayoutInflater.from(activity)
        mContentView = mInflater.inflate(R.layout.pop_share_invite, null)
        val tvWeixin = mContentView.findViewById(R.id.tvWeixin) as TextView
        val tvPyq = mContentView.findViewById(R.id.tvPyq) as TextView
        val tv_save = mContentView.findViewById(R.id.tv_save) as TextView
        tv_top = mContentView.findViewById(R.id.tv_top) as TextView
        img_qr = mContentView.findViewById(R.id.img_qr) as ImageView
        tvWeixin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onSelect(0)
                dismiss()
            }
        })
        tvPyq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onSelect(1)
                dismiss()
            }
        })
        tv_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onSelect(2)
                dismiss()
            }
        })
        setTouchable(true);
        setFocusable(true);
        // Outside touches are off, but the window is MATCH_PARENT in both directions, so the root
        // click listener below is what closes it on a tap away from the buttons.
        setOutsideTouchable(false);
        mContentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        setAnimationStyle(R.style.fadeInPopWin);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
    }


    fun show() {
        val view = mActivity.getWindow().getDecorView();
        // Lifts the popup by the navigation bar height when one is present. For example, a bar
        // size y of 126 puts the popup 126 px above the bottom edge; otherwise the offset is 0.
        val offsetY = if (AndroidWorkaround.checkDeviceHasNavigationBar(mActivity))
            AndroidWorkaround.getNavigationBarSize(mActivity).y
        else 0
        showAtLocation(view, Gravity.BOTTOM, 0, offsetY);
    }

    /**
     * Converts 10 dp to px for the corner radius. Glide loads the bitmap into img_qr with those
     * rounded corners.
     */
    fun setQr(bitmap: Bitmap) {
        if (img_qr != null) {
            val cornerSize: Int = DisplayUtil.dip2px(mActivity, 10f)
            Glide.with(mActivity as FragmentActivity)
                    .asBitmap()
                    .apply(
                            RequestOptions.bitmapTransform(
                                    RoundedCorners(cornerSize)
                            )
                    )
                    .load(bitmap)
                    .into(img_qr!!)
        }

    }

    fun setTopText(tv: String) {
        if (tv_top != null)
            tv_top!!.text = tv;
    }

    /**
     * The index passed to onSelect is 0, 1 or 2 as set in the constructor.
     */
    interface OnPlatformSelectListener {
        fun onSelect(index: Int)
    }

}
