/*
 * Runs the invite-a-friend screen, which fetches a share code and renders it as a QR image, a
 * rules text and a list of invited users. initEveryOne sets up the list and asks the presenter for
 * the code. The presenter's answer arrives through mViewAdapter.getShareCodeSuc, which fills every
 * view, stores the result in mInfo and creates the QR bitmaps. The share button opens a
 * ShareInvitePopWindow with this activity as its listener, so the choice the user makes there
 * returns to onSelect. onSelect reads mInfo and mResoure, so it relies on getShareCodeSuc and the
 * Glide load having finished first.
 */
package com.hikvision.carservice.ui.my.active

import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.InviteUserAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.inner.HikOnClickListener
import com.hikvision.carservice.presenter.ShareCodePresenter
import com.hikvision.carservice.ui.my.model.GiftShareBean
import com.hikvision.carservice.ui.my.model.Info
import com.hikvision.carservice.ui.my.model.ListNewUserBean
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.QRCodeUtil
import com.hikvision.baselib.util.SaveImageUtils
import com.hikvision.baselib.util.WxShareUtil
import com.hikvision.carservice.viewadapter.ShareViewAdapter
import com.hikvision.carservice.widget.pop.ShareInvitePopWindow
import com.hikvision.carservice.widget.pop.ShareInvitePopWindow.OnPlatformSelectListener
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.android.synthetic.main.activity_recomind.*

class ShareCodeActivity : BaseActivity<ShareCodePresenter, BaseModel>(),
    OnPlatformSelectListener {


    // Built over listData, so appending to listData and calling notifyDataSetChanged is enough to
    // refresh the list.
    var inviteUserAdapter: InviteUserAdapter? = null
    var listData: ArrayList<ListNewUserBean> = arrayListOf()
    // Rounded QR bitmap captured in Glide's onResourceReady; it stays null until that load
    // finishes and is what option 2 of onSelect saves.
    var mResoure: Bitmap? = null
    // Assigned only in getShareCodeSuc, and read by both share branches of onSelect.
    lateinit var mInfo: GiftShareBean
    // Replaced by a fresh popup on every share-button click.
    private var popupWindow: ShareInvitePopWindow? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_recomind
    }

    override fun initEveryOne() {
        // The adapter is attached before getCode is called, so a result that arrives later has a
        // list to fill.
        inviteUserAdapter = InviteUserAdapter(listData)
        recyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        recyclerView.setAdapter(inviteUserAdapter)
        mPresenter.getCode()
        val shareBut: Button = shareBut
        shareBut.clicks()
            .subscribe({
                popupWindow = ShareInvitePopWindow(
                    this@ShareCodeActivity as AppCompatActivity,
                    this@ShareCodeActivity
                )
                popupWindow?.show()
                // If the share code has not arrived yet, the popup is shown without a QR image.
                createQRCodeBitmap?.let {
                    popupWindow?.setQr(it)
                }
                // Copies whatever tvInviteDes shows at click time, which is either the layout's
                // text or the description set by getShareCodeSuc.
                popupWindow?.setTopText(tvInviteDes.text.toString())
            })
    }


    // Raw 800×800 QR bitmap of giftShare.url, which is also the source of the rounded image in
    // imageViewQrCode.
    var createQRCodeBitmap: Bitmap? = null
    private val mViewAdapter: ShareViewAdapter = object : ShareViewAdapter() {
        override fun getShareCodeSuc(giftShare: GiftShareBean) {
            super.getShareCodeSuc(giftShare)
            tvMarquee.setViewsOne(giftShare.phoneList, object : HikOnClickListener {
                override fun onHikClickListener(position: Int) {

                }
            })
            mInfo = giftShare
            // The marquee only flips when there are at least two phone entries to cycle through.
            if (giftShare.phoneList.size > 1) {
                tvMarquee.startFlipping()
            }
            if (giftShare.phoneList.isEmpty()) {
                tvMarquee.visibility = View.GONE
            } else {
                tvMarquee.visibility = View.VISIBLE
            }
            tvInviteDes.text =
                "邀请好友\n 领${AppUtil.numFormat(giftShare.info.oldUserPrice)}元${giftShare.info.type}"
            createQRCodeBitmap =
                QRCodeUtil.createQRCodeBitmap(giftShare.url, 800, 800)
            // Loads the in-memory QR bitmap with corners rounded by 10dp converted to pixels for
            // this device.
            Glide.with(mActivity)
                .asBitmap()
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            DisplayUtil.dip2px(
                                this@ShareCodeActivity,
                                10F
                            )
                        )
                    )
                )
                .listener(object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its default failure handling.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false still lets Glide put the bitmap into imageViewQrCode
                        // after it is kept here.
                        mResoure = resource
                        return false
                    }
                })
                .load(createQRCodeBitmap).into(imageViewQrCode)
            // An empty invite list hides both the list and the reward image; a non-empty one is
            // appended to listData without clearing it first.
            if (giftShare.list.size == 0) {
                recyclerView.visibility = View.GONE
                imgReward1.visibility = View.GONE
            } else {
                listData.addAll(giftShare.list)
                inviteUserAdapter?.notifyDataSetChanged()
            }
            setBottomText(giftShare.info)
        }
    }

    fun setBottomText(info: Info) {
        var tvRulesDes1 =
            SpanUtils()
                .append("  1. 邀请对象仅限未注册“HIKPARK”（含APP、小程序）的新用户；\n")
                .append("  2. 新用户通过邀请链接下载APP并注册登录后，可获得两张${AppUtil.numFormat(info.oldUserPrice)}元" + info.type + "，停车券有效期为30天；\n")
                .append(
                    "  3. 新用户注册成功，邀请人即获得一张" + AppUtil.numFormat(info.oldUserPrice) + "元" + info.type + "，停车券有效期为30天\n"
                )
                .append("  4. 在参与活动过程中，如发现违规行为（违规行为包括但不限于恶意批量注册、无效手机、虚假信息等），平台将封停账号，并撤销已发放" + info.type + "。\n")
                .create()
        tvRulesDes.text = tvRulesDes1

    }

    override fun bindViewAndModel() {
        // Links the model and mViewAdapter to the presenter, which is how getCode's result reaches
        // getShareCodeSuc.
        mPresenter.bindModeAndView(mModel, mViewAdapter)
    }

    override fun addListener() {
        val imgBack = img_back
        imgBack.clicks()
            .subscribe({ finish() })
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    // The index comes from the popup. Options 0 and 1 send the same title, description and
    // mInfo.url to WxShareUtil and differ only in the second argument. Option 2 saves the rounded
    // QR bitmap, and any other index does nothing.
    override fun onSelect(index: Int) {
        when (index) {
            0 -> {
                WxShareUtil.startShare(
                    this@ShareCodeActivity as AppCompatActivity,
                    0,
                    mInfo.url,
                    "你的好友邀请你领取" + AppUtil.numFormat(mInfo.info.oldUserPrice) + "元" + mInfo.info.type + "“HIKPARK”智慧停车，停车出行更舒心",
                    "你的好友邀请你领取" + AppUtil.numFormat(mInfo.info.oldUserPrice) + "元" + mInfo.info.type + "“HIKPARK”智慧停车，停车出行更舒心",
                    null
                )
            }
            1 -> {
                WxShareUtil.startShare(
                    this@ShareCodeActivity as AppCompatActivity,
                    1,
                    mInfo.url,
                    "你的好友邀请你领取" + AppUtil.numFormat(mInfo.info.oldUserPrice) + "元" + mInfo.info.type + "“HIKPARK”智慧停车，停车出行更舒心",
                    "你的好友邀请你领取" + AppUtil.numFormat(mInfo.info.oldUserPrice) + "元" + mInfo.info.type + "“HIKPARK”智慧停车，停车出行更舒心",
                    null
                )
            }
            2 -> {
                SaveImageUtils.saveImage(
                    this@ShareCodeActivity, mResoure
                )
            }

        }
    }
}
