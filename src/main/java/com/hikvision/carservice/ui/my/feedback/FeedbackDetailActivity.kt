/*
 * Shows the detail of one feedback record passed in the launching intent. initEveryOne reads that
 * record and, by its recordBizType, asks the presenter for either a normal-feedback detail or a
 * parking-order appeal. bindViewAndModel hands viewAdapter to the presenter, and its callbacks
 * fill the screen through setNormalFeedBackDetail or setParkOrderAppealDetail. Both show pictures
 * in a three-column grid through PicAdapter, and tapping a picture gathers each grid image's
 * bounds and opens the image browser at that position. The list-level record in feedbackBean
 * supplies the creation time shown for both kinds of detail.
 */
package com.hikvision.carservice.ui.my.feedback

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.FeedBackPresenter
import com.hikvision.carservice.ui.my.model.FeedbackBean
import com.hikvision.carservice.ui.my.model.FeedbackNormalBean
import com.hikvision.carservice.ui.my.model.ParkOrderAppealBean
import com.hikvision.carservice.ui.photobrowser.JBrowseImgActivity
import com.hikvision.carservice.ui.photobrowser.util.JMatrixUtil
import com.hikvision.carservice.viewadapter.FeedBackViewAdapter
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.android.synthetic.main.activity_feedback_detail.*

class FeedbackDetailActivity : BaseActivity<FeedBackPresenter, BaseModel>() {

    // Record read from the intent extra "feedBackBean". It stays null when the extra is absent,
    // and then the title and time set from it are null.
    private var feedbackBean: FeedbackBean? = null

    override fun getLayoutId() = R.layout.activity_feedback_detail

    override fun initEveryOne() {
        setDefaultBar()
        // The extra is optional. When it is missing, feedbackBean stays null and recordBizType
        // below is null.
        intent.getSerializableExtra("feedBackBean")?.let { feedbackBean = it as FeedbackBean }
        val recordBizType = feedbackBean?.recordBizType

        // Types 2 and 7 are appeals fetched by appealId. Every other value goes to the
        // normal-detail request, including null when there is no record. In that case
        // recordId.toString() yields the text "null".
        if (recordBizType != 2 && recordBizType != 7) {
            mPresenter.getFeedbackNormalDetail(feedbackBean?.recordId.toString())
        } else {
            mPresenter.getParkOrderAppeal(feedbackBean?.appealId ?: "")
        }
    }

    override fun addListener() {

        // Each click on the back icon finishes this screen.
        back_iv.clicks().subscribe {
            finish()
        }
    }

    override fun bindViewAndModel() {
        // viewAdapter is an instance field initialised at construction, so it already exists when
        // this call hands it to the presenter.
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    // Receives the presenter's results. Each override keeps the base behaviour first, then renders
    // the matching detail on screen.
    private val viewAdapter = object : FeedBackViewAdapter() {
        override fun getParkOrderAppealsDetail(parkOrderAppealBean: ParkOrderAppealBean) {
            super.getParkOrderAppealsDetail(parkOrderAppealBean)
            setParkOrderAppealDetail(parkOrderAppealBean)
        }

        override fun getNormalFeedBackDetail(feedbackNormalBean: FeedbackNormalBean) {
            super.getNormalFeedBackDetail(feedbackNormalBean)
            setNormalFeedBackDetail(feedbackNormalBean)
        }
    }

    /**
     * 设置普通反馈内容
     */
    private fun setNormalFeedBackDetail(feedbackNormalBean: FeedbackNormalBean) {

        // The title and time come from the list record, not from the fetched detail.
        type_value.text = feedbackBean?.recordTitle
        content_value.text = feedbackNormalBean.content
        date_value.text = feedbackBean?.createTime

        // The plate and parking-lot rows are filled only for appeals, so they are hidden here.
        palte_tv.visibility = View.GONE
        parking_name_tv.visibility = View.GONE

        val picUrls = feedbackNormalBean.picUrls
        if (!picUrls.isNullOrEmpty()) {
            recyclerView.layoutManager = GridLayoutManager(this, 3)

            recyclerView.adapter = PicAdapter(picUrls, object : IOnItemClick<List<String>> {
                override fun onItemClick(position: Int, type: Int, list: List<String>?) {
                    // One rectangle is taken per grid child in adapter order. This gives the
                    // browser one rectangle per picture, in the same order as the paths.
                    val rectList = ArrayList<Rect>()

                    for (i in 0 until recyclerView.adapter!!.itemCount) {
                        val mRelativeLayout = recyclerView.get(i)
                        val pic = mRelativeLayout.findViewById<ImageView>(R.id.pic)
                        rectList.add(JMatrixUtil.getDrawableBoundsInView(pic))
                    }
                    startBrowser(position, picUrls, rectList)
                }
            })
            rl_imag_feed.visibility = View.VISIBLE
        } else {
            rl_imag_feed.visibility = View.GONE
        }

        // When a reply exists, its text is shown and the reply-picture view is hidden. Otherwise
        // the reply label is hidden.
        if (feedbackNormalBean.replyContent != null) {
            replyContentValue.text = feedbackNormalBean.replyContent
            replyContentPic.visibility = View.GONE
        } else {
            replyContentTv.visibility = View.GONE
        }
    }

    /**
     * 设置投 申诉详情 内容
     */
    private fun setParkOrderAppealDetail(parkOrderAppealBean: ParkOrderAppealBean) {
        // The layout is shared with normal feedback, so the appeal titles overwrite its headings.
        feedbackTitle.text = "申诉记录"
        title_feedback.text = "申诉进度"

        date_value.text = feedbackBean?.createTime

        type_value.text = parkOrderAppealBean.appealTypeName
        content_value.text = parkOrderAppealBean.appealRemark
        plate_value.text = parkOrderAppealBean.billInfo.formatPlateNo
        parking_name_value.text = parkOrderAppealBean.billInfo.parkName
        replyContentValue.text = parkOrderAppealBean.handleRemark

        // The reply row and the state row each appear only for non-blank text. For example, a
        // handleRemark of " " is blank and hides rl_rely.
        rl_rely.visibility = if (parkOrderAppealBean.handleRemark.isNullOrBlank()) View.GONE else View.VISIBLE

        rl_rely_state.visibility = if (parkOrderAppealBean.appealStateText.isNullOrBlank()) View.GONE else View.VISIBLE

        if (!parkOrderAppealBean.handleRemark.isNullOrBlank()) {
            replyContentValue.text = parkOrderAppealBean.handleRemark
        } else {
            replyContentTv.visibility = View.GONE
        }

        tv_appeal_state_value.text = parkOrderAppealBean.appealStateText

        val picUrls = parkOrderAppealBean.picUrls

        // Here picUrls is checked only for emptiness, while the normal branch also accepts null.
        if (picUrls.isNotEmpty()) {
            recyclerView.layoutManager = GridLayoutManager(this, 3)

            recyclerView.adapter = PicAdapter(picUrls, object : IOnItemClick<List<String>> {
                override fun onItemClick(position: Int, type: Int, list: List<String>?) {
                    val rectList = ArrayList<Rect>()

                    for (i in 0 until recyclerView.adapter!!.itemCount) {
                        val mRelativeLayout = recyclerView.get(i)
                        val pic = mRelativeLayout.findViewById<ImageView>(R.id.pic)
                        rectList.add(JMatrixUtil.getDrawableBoundsInView(pic))
                    }
                    startBrowser(position, picUrls, rectList)
                }
            })
            rl_imag_feed.visibility = View.VISIBLE
        } else {
            rl_imag_feed.visibility = View.GONE
        }
    }

    // Grid adapter over picture URLs. Each cell inflates item_list_picture and reports taps
    // through mIOnItemClick, which may be null.
    class PicAdapter(

        var list: ArrayList<String>,
        var mIOnItemClick: IOnItemClick<List<String>>?

    ) :
        RecyclerView.Adapter<PicAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_list_picture, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The bound position is passed down so that a click can report which picture was
            // tapped.
            holder.setView(position, list[position])
        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun setView(position: Int, url: String) {
                // Loads the URL into the cell's pic image with a corner value of 6, through
                // GlideUtil.
                GlideUtil.LoadCornersImage(
                    itemView.context,
                    url,
                    itemView.findViewById<ImageView>(R.id.pic),
                    6
                )
               // The listener is replaced on every bind, so a recycled holder reports its latest
               // position, type 0 and the full list.
               itemView.setOnClickListener{
                   mIOnItemClick?.onItemClick(position,0,list)
               }
            }
        }
    }

    // Opens the image browser at the given position with the paths and rectangles. The paths are
    // cast to ArrayList because JBrowseImgActivity.start takes that type.
    fun startBrowser(position: Int, paths: List<String>, rects: List<Rect>) {
        JBrowseImgActivity.start(this, paths as ArrayList<String>, position, rects)
    }

}
