/*
 * Screen where a signed-in user confirms account cancellation. It loads a server checklist and a
 * notice link through the UserPresenter bound to mViewAdapter, shows the masked phone number, and
 * gates the confirm button on an agreement checkbox. The checklist response sets needCheck, which
 * decides whether confirming opens SureCancellationActivity or the in-place AccountCancelDialog.
 * Accepting that dialog sends a DELETE through EasyHttp, and on success the token is cleared and
 * the app is sent to login.
 */
package com.hikvision.carservice.ui.my.setting

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.baselib.bean.NoticeUrlBean
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.UserPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.getPhoneHinNum
import com.hikvision.carservice.ui.my.adapter.DeleteAccountCheckAdapter
import com.hikvision.carservice.ui.my.api.RemoveAccountApi
import com.hikvision.carservice.ui.my.model.AccountCheckListData
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hikvision.carservice.widget.AccountCancelDialog
import com.hikvision.carservice.widget.ExchangeTextView
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks

class AccountCancellationActivity : BaseActivity<UserPresenter, BaseModel>() {

    /**
     * Starts at 1, so until a non-empty checklist arrives the confirm button routes to
     * SureCancellationActivity. Any other value sends it to the dialog instead.
     */
    var needCheck = 1

    private var deleteAccountCheckAdapter: DeleteAccountCheckAdapter? = null

    private val mViewAdapter = object : UserViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
        }

        // Receives the result of accountDeleteCheckList(). An empty or null results list leaves
        // both the adapter and needCheck unchanged.
        override fun deleteAccountCheckList(accountCheckListData: AccountCheckListData) {
            super.deleteAccountCheckList(accountCheckListData)
            val results = accountCheckListData.results
            if (!results.isNullOrEmpty()) {
                deleteAccountCheckAdapter?.addData(results)
                needCheck = accountCheckListData.needCheck
            }
        }

        override fun getViewNotice(notice: NoticeUrlBean, noticeType: Int) {
            super.getViewNotice(notice, noticeType)
            // Writes the shared HttpConstants value that the service_tv click reads. A null or
            // blank url is stored as null.
            HttpConstants.H5_URL_ACCOUNT_CANCEL =
                if (notice.url.isNullOrBlank()) null else notice.url
        }

    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, mViewAdapter)
    }

    override fun addListener() {
        val backIv = findViewById<ImageView>(R.id.back_iv)
        backIv.clicks().subscribe {
            finish()
        }
        val btnSure = findViewById<ExchangeTextView>(R.id.btn_sure)
        btnSure.clicks().subscribe {
            val checkTv = findViewById<CheckBox>(R.id.checkTv)
            // The button stays clickable whether or not the box is ticked, since the checkbox
            // listener only changes its background, so the check has to happen here.
            if (!checkTv.isChecked) {
                shortToast(getString(R.string.account_cancel_tips))
            } else {
                if (needCheck == 1) {
                    starActivity(SureCancellationActivity::class.java)
                } else {
                    accountCancelDialog()
                }
            }
        }
        // Passes HttpConstants.H5_URL_ACCOUNT_CANCEL as it is at click time, which is null until
        // getViewNotice has returned a non-blank url.
        val serviceTv = findViewById<TextView>(R.id.service_tv)
        serviceTv.clicks().subscribe {
            starActivity(
                ViewDocActivity::class.java,
                "title", "注销协议",
                "url", HttpConstants.H5_URL_ACCOUNT_CANCEL
            )
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        // The number is only ever shown masked through getPhoneHinNum, and the view keeps its
        // layout text when no number is stored.
        val cellPhone = FunUtils.getPhoneNum()
        if (!cellPhone.isNullOrEmpty()) {
            val phoneTv = findViewById<TextView>(R.id.phone_tv)
            phoneTv.text = FunUtils.getPhoneNum().getPhoneHinNum()
        }
        val checkTv = findViewById<CheckBox>(R.id.checkTv)
        checkTv.setOnCheckedChangeListener { _, isChecked ->
            val btnSure = findViewById<ExchangeTextView>(R.id.btn_sure)
            btnSure.setTvBackground(isChecked)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        deleteAccountCheckAdapter = DeleteAccountCheckAdapter()
        recyclerView.adapter = deleteAccountCheckAdapter
        // Both requests answer later through mViewAdapter, so needCheck and the notice url keep
        // their defaults until the responses arrive.
        mPresenter.accountDeleteCheckList()

        mPresenter.getViewNotice(97, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_cancel
    }

    private fun accountCancelDialog() {
        val dialog = AccountCancelDialog(this)
        dialog.setOnClickBottomListener(object : AccountCancelDialog.OnClickBottomListener {
                // The request is started before the dialog closes. Its loading state and result
                // handling live in accountCancelHttp.
                override fun onPositiveClick() {
                    accountCancelHttp()
                    dialog.dismiss()
                }

                override fun onNegtiveClick() {
                    dialog.dismiss()
                }
            })
            .show()
    }

    private fun accountCancelHttp() {
        changeLoad("正在注销")
        EasyHttp.delete(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(RemoveAccountApi())
            .request(object : BusinessCallback<HttpData<Any>>(this) {
                // The loading indicator from changeLoad is closed first, then the activity
                // finishes, the stored token is cleared, and the application routes to login.
                override fun onBusinessSucceed(data: HttpData<Any>) {
                    super.onBusinessSucceed(data)
                    dismissload()
                    shortToast("你已注销当前账号！")
                    finish()
                    FunUtils.clearToken()
                    MyApplication.getInstances().toLogin()
                }

                // On a business failure the loading indicator is closed and the server message is
                // shown. The user stays on this screen and can press confirm again.
                override fun onBusinessFailed(data: HttpData<Any>) {
                    super.onBusinessFailed(data)
                    dismissload()
                    shortToast(data.message)
                }
            })
    }
}
