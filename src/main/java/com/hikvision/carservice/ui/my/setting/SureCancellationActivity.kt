/*
 * Shows the results of the account-deletion checks and lets the user delete the account once the
 * server says deletion is allowed. The presenter fetches the check list, and the list comes back
 * through the UserViewAdapter callbacks, which fill the RecyclerView adapter and set the confirm
 * button. Confirming opens a dialog, and its positive button sends a DELETE request. Success
 * clears the token and routes to login; failure shows the server's message.
 */
package com.hikvision.carservice.ui.my.setting

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.UserPresenter
import com.hikvision.carservice.ui.my.adapter.DeleteAccountCheckAdapter
import com.hikvision.carservice.ui.my.api.RemoveAccountApi
import com.hikvision.carservice.ui.my.model.AccountCheckListData
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hikvision.carservice.widget.AccountCancelDialog
import com.hikvision.carservice.widget.ExchangeTextView
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks

class SureCancellationActivity: BaseActivity<UserPresenter,BaseModel>() {
    private var deleteAccountCheckAdapter: DeleteAccountCheckAdapter? = null
    /**
     * The presenter delivers its results through this adapter once bindViewAndModel has linked the
     * two.
     */
    private var mViewAdapter = object : UserViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
        }

        override fun deleteAccountCheckList(accountCheckListData: AccountCheckListData) {
            super.deleteAccountCheckList(accountCheckListData)
            // A null or empty list leaves the list and the confirm button as they were in the
            // layout.
            if (accountCheckListData.results!=null&&accountCheckListData.results.isNotEmpty()){
                // The safe call skips the rows if the adapter has not been created yet.
                deleteAccountCheckAdapter?.addData(accountCheckListData.results)
                // Only isDeletable == 1 enables the button; any other value disables it, and the
                // background follows the same test.
                findViewById<ExchangeTextView>(R.id.ok_btn).isEnabled=accountCheckListData.isDeletable==1
                findViewById<ExchangeTextView>(R.id.ok_btn).setTvBackground(accountCheckListData.isDeletable==1)

            }
        }
    }
    override fun bindViewAndModel() {
        mPresenter!!.bindModeAndView(mModel, mViewAdapter)
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            finish()
        }
        findViewById<ExchangeTextView>(R.id.ok_btn).setOnClickListener {
            accountCancelDialog()
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        deleteAccountCheckAdapter = DeleteAccountCheckAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = deleteAccountCheckAdapter
        // The adapter is attached before this request, so the rows have somewhere to go when the
        // result arrives.
        mPresenter!!.getAccountDeleteCheckResult()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sure_cancel
    }

    private fun accountCancelDialog() {
        val dialog= AccountCancelDialog(this@SureCancellationActivity)
        dialog.setOnClickBottomListener(object : AccountCancelDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                // The request starts before the dialog closes; the loading indicator from
                // changeLoad then stays up until a callback dismisses it.
                accountCancelHttp()
                dialog.dismiss()
            }

            override fun onNegtiveClick() {
                dialog.dismiss()
            }
        }).show()
    }
    private fun accountCancelHttp() {
        changeLoad("正在注销")
        // The request is sent to HIK_BASE_URL rather than the default server.
        EasyHttp.delete(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(RemoveAccountApi())
            .request(object : BusinessCallback<HttpData<Any>>(this@SureCancellationActivity) {
                override fun onBusinessSucceed(data: HttpData<Any>) {
                    super.onBusinessSucceed(data)
                    dismissload()
                shortToast("你已注销当前账号！")
                // The screen closes first, then the stored token is cleared, then the app sends
                // the user to login.
                this@SureCancellationActivity.finish()
                FunUtils.clearToken()
                MyApplication.getInstances().toLogin()
                }

                override fun onBusinessFailed(data: HttpData<Any>) {
                    super.onBusinessFailed(data)
                    dismissload()
                    // Shows the server's failure message; the screen stays open, so the user can
                    // try again.
                    shortToast(data.message)
                }

            })

    }

}
