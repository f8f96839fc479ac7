/*
 * Shows the screen after a payment, where the user can rate the service and leave a comment, and
 * where up to two ad slots are loaded. bindViewAndModel wires the presenter to viewadpter, so ad
 * results and report results come back through its overrides. initEveryOne requests ad slots 6 and
 * 13. Slot 6 fills ivAd, and a click on it opens its link and reports the click through
 * clickHomeDialog. Both the rating listener and the text watcher recompute the selected state of
 * tvCommit. The PageName extra decides which order list tvScanOrder opens.
 */
package com.hikvision.carservice.ui.home

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.baselib.widget.CircleImageView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.ext.showPushDialog
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.viewadapter.OrderViewAdapter
import com.hjq.http.EasyHttp
import com.willy.ratingbar.BaseRatingBar

import org.json.JSONObject

class PayResultActivity : BaseActivity<OrderPresenter,BaseModel>(), View.OnClickListener {
    /**
     * Replaced in initEveryOne by the PageName extra, so it is null when that extra is absent, and
     * tvScanOrder then takes its non-Condition branch.
     */
    private var pageName: String? = "OrderManager"
    override fun getLayoutId(): Int {
        return R.layout.activity_pay_result
    }

    override fun bindViewAndModel() {mPresenter.bindModeAndView(mModel,viewadpter)}
    override fun addListener() {
        findViewById<ConstraintLayout>(R.id.left_but_view).setOnClickListener(this)
        findViewById<TextView>(R.id.tvScanOrder).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCommit).setOnClickListener(this)
        // rating.toInt() truncates, so a half star counts as the lower whole value (3.5 gives the
        // label for 3). A rating of 0 or anything outside 1..5 falls to the unrated label.
        findViewById<BaseRatingBar>(R.id.rationBar).onRatingChangeListener = BaseRatingBar.OnRatingChangeListener { ratingBar,
                                                                                                                    rating,
                                                                                                                    fromUser ->
            when (rating.toInt()) {
                1 -> {
                    findViewById<TextView>(R.id.tvRaise).setText("差")
                }
                2 -> {
                    findViewById<TextView>(R.id.tvRaise).setText("一般")
                }
                3 -> {
                    findViewById<TextView>(R.id.tvRaise).setText("还不错")

                }
                4 -> {
                    findViewById<TextView>(R.id.tvRaise).setText("很满意")

                }
                5 -> {
                    findViewById<TextView>(R.id.tvRaise).setText("强烈推荐")
                }
                else -> {
                    findViewById<TextView>(R.id.tvRaise).setText("未评分")
                }
            }
            // tvCommit is selected only when etDes has text and the rating is above 0; for
            // example, rating 4 with empty text gives false. The same expression runs on rating
            // and text changes, so either input can flip it.
            findViewById<TextView>(R.id.tvCommit).isSelected = !TextUtils.isEmpty(findViewById<EditText>(R.id.etDes).text.toString()) && findViewById<BaseRatingBar>(R.id.rationBar).rating >
                    0f
        }
        findViewById<EditText>(R.id.etDes).addTextChangedListener(object : TextWatcher {
            // Re-evaluates the same rule after every edit, so clearing the text deselects tvCommit
            // even when a rating is set.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tvCommit).isSelected =  !TextUtils.isEmpty(findViewById<EditText>(R.id.etDes).text.toString()) && findViewById<BaseRatingBar>(R.id.rationBar).rating >
                        0f
            }

            override fun beforeTextChanged(s: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
            }

        })
    }

    override fun initEveryOne() {
        setDefaultBar()
        // With the top-left button hidden, the on-screen ways out are tvScanOrder and tvBack.
        findViewById<ConstraintLayout>(R.id.left_but_view).visibility=View.GONE
        pageName=intent.getStringExtra("PageName")
        // ad position 6 fills ivAd, position 13 is shown as a push dialog
        mPresenter. getAppAd(6)
        mPresenter. getAppAd(13)

    }




    override fun onClick(v: View?) {
        when(v?.id){
            com.hikvision.lc.mcmk.R.id.left_but_view ->{
                finish()
            }
            com.hikvision.lc.mcmk.R.id.tvScanOrder ->{
                // In the Condition case all of this activity's extras are forwarded to the
                // conditional order list; otherwise the general order manager opens. Both branches
                // then finish this screen.
                if (pageName=="Condition"){
                    starActivity(Intent(this, ConditionalPayOrderListActivity::class.java).putExtras(intent))
                }else{
                    starActivity(OrderManagerActivity::class.java)
                }
                finish()
            }
            com.hikvision.lc.mcmk.R.id.tvBack ->{
                // Sends the local ACTION_FINISH broadcast for any receiver registered for that
                // action, then closes this screen.
                LocalBroadcastManager.getInstance(mActivity). sendBroadcast(Intent("ACTION_FINISH"))
                finish()
            }
        }
    }

    /**
     * Receives the presenter's callbacks: loading states map to changeLoad and dismissload, and
     * errors are passed to the base handler and then shown as a toast.
     */
    private val viewadpter = object : OrderViewAdapter(){
        override fun showLoading(content:String?){
            changeLoad(content)
        }
        override fun dismissLoading(){
           dismissload()
        }
        override fun httpError(displayMessage:String?){
            super.httpError(displayMessage)
            shortToast(displayMessage)
        }

        override fun reportSucc(){
            super.reportSucc()
            shortToast("提交成功")
            // Once the report succeeds, the commit area is hidden.
            findViewById<ConstraintLayout>(R.id.clCommit).show(false)
        }
        override fun getAddSuccess(data: AppAdBean?, position: Int) {
            super.getAddSuccess(data,
                    position)
            // A null result or one without materials returns early, so ivAd keeps its layout
            // visibility and no dialog appears.
            if (null==data||data.materias.isNullOrEmpty()){
                return
            }
            // Slot 13 is shown as a push dialog and returns before ivAd is touched, so only other
            // slots reach the image code below.
            if (position==13){
                showPushDialog(data)
                return
            }
            findViewById<CircleImageView>(R.id.ivAd).visibility=if (data!=null&&!data.materias.isNullOrEmpty())View.VISIBLE else View.GONE

            // Only the first material is used; its image is loaded into ivAd with corner radius 6.
            GlideUtil. LoadCornersImage(mActivity,
                    data.materias.get(0).url,
                    findViewById<CircleImageView>(R.id.ivAd),6)

            // When clickUrl is non-null, disType 2 opens it in ViewDocActivity with a fixed title,
            // and any other type goes to redirectClickPage. The click is reported even when
            // clickUrl is null.
            findViewById<CircleImageView>(R.id.ivAd).setOnClickListener {
                val url=data.materias.get(0).clickUrl
                if (url!=null){
                    if (data.materias.get(0)
                            .disType==2){
                        starActivity(ViewDocActivity::class.java,"title","活动",
                                "url",data.materias.get(0).clickUrl)
                    }else{
                        this@PayResultActivity.redirectClickPage(url, null)
                    }
                }
                clickHomeDialog(data.materias.get(0).rulePositionId)

            }
        }
    }
    /**
     * Posts {"rulePositionId": ruleId} to MyAdviceClickNumApi after setting the signature header.
     * With a null ruleId, org.json's put drops the key and the body becomes {}. The success result
     * is only passed to the base callback.
     */
    fun clickHomeDialog(ruleId: String?) {
        GenerateSigUtil.setCfHttpHeaner()
        EasyHttp.post(this)
                .json(JSONObject().put("rulePositionId",ruleId).toString())
                .api(MyAdviceClickNumApi())
                .request(object :
                        BusinessCallback<HttpData<Boolean>>(this){
                    override fun onBusinessSucceed(data: HttpData<Boolean>) {
                        super.onBusinessSucceed(data)
                    }
                })


    }

}
