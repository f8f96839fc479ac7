/*
 * Settings screen that sends presenter results through an anonymous AboutUsViewAdapter and wires
 * its rows to other screens, documents, app sharing and logout. On start it asks the presenter for
 * update info. The adapter callback then flags a newer version and installs the version row's tap
 * handler. Sharing caches a link in shaUrl: the first tap fetches it, the adapter callback stores
 * it and opens SharePopWindow, and the chosen platform comes back through onSelect. Logout calls
 * the server and then always clears local login state. onResume keeps the notification toggle in
 * step with the system setting.
 */
package com.hikvision.carservice.ui.my.setting

import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.baselib.bean.NoticeUrlBean
import com.hikvision.baselib.widget.pop.SharePopWindow
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.AboutInfoBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.AboutUsInfoPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.ext.clickWithTrigger
import com.hikvision.carservice.ui.my.api.LogoutApi
import com.hikvision.carservice.ui.my.model.updatebean.updatedata.Body
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.FunUtils
import com.hikvision.baselib.util.WxShareUtil
import com.hikvision.carservice.viewadapter.AboutUsViewAdapter
import com.hikvision.carservice.widget.UpdatePopView
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.lxj.xpopup.XPopup

class SettingActivity : BaseActivity<AboutUsInfoPresenter, BaseModel>(),
    SharePopWindow.OnPlatformSelectListener {

    /**
     * Assigned in bindViewAndModel and handed to the presenter; reading it before that throws
     * because it is lateinit.
     */
    private lateinit var viewAdapter: AboutUsViewAdapter
    /**
     * Share link cached from the about info; while null or blank, a share tap fetches it instead
     * of opening the chooser.
     */
    var shaUrl: String? = null

    override fun getLayoutId() = R.layout.activity_setting

    override fun bindViewAndModel() {
        viewAdapter = object : AboutUsViewAdapter() {
            override fun getAboutTelSuccess(data: AboutInfoBean) {
                super.getAboutTelSuccess(data)
                // Caches the link first so onSelect can use it, then opens the platform chooser
                // directly, so a tap that had to fetch still ends in the popup.
                shaUrl = data.shareUrl
                SharePopWindow(mActivity, this@SettingActivity).show()
            }

            override fun getViewNotice(notice: NoticeUrlBean, noticeType: Int) {
                super.getViewNotice(notice, noticeType)
                // Acts only on notice type 69, the same value the personal-info row requests;
                // other types get only the base adapter's handling.
                if (noticeType == 69) {
                    starActivity(
                        ViewDocActivity::class.java,
                        "title", "个人信息收集清单", "url", notice.url
                    )
                }
            }

            override fun getAppUpdateInfo(data: Body) {
                super.getAppUpdateInfo(data)
                LogUtils.json("dadas", data)
                val appInfo = data.params.appInfo
                // Only a versionCode above the installed one counts as a new version.
                if (appInfo.versionCode > AppUtils.getAppVersionCode()) {
                    val nVTX = findViewById<TextView>(R.id.new_version_tv)
                    nVTX!!.text = "有新版本"
                }
                // The version row gets its tap handler only once update info has arrived, so
                // before that it does nothing here. The version is compared again at tap time:
                // versionCode 120 against installed 118 opens the update dialog, while an equal
                // code shows the toast.
                findViewById<ConstraintLayout>(R.id.version_layout).click {
                    val appInfoTemp = data.params.appInfo
                    if (appInfoTemp.versionCode > AppUtils.getAppVersionCode()) {
                        updateDialog(data)
                    } else {
                        shortToast("已是最新版")
                    }
                }
            }
        }
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {


        findViewById<ConstraintLayout>(R.id.notify_layout1).click {
            starActivity(PraviceSettingActivity::class.java)
        }

        findViewById<ConstraintLayout>(R.id.about_person_info).clickWithTrigger {
            // The document arrives later in getViewNotice, which opens it only for this type.
            mPresenter.getViewNotice(69, null)
        }

        findViewById<ConstraintLayout>(R.id.about_third_sdk).click {
            // The app name goes into the query so the shared-info list matches this app.
            val appName = getString(R.string.app_name)
            starActivity(
                ViewDocActivity::class.java,
                "title",
                "第三方信息共享清单",
                "url",
                "https://dev.carpark.example/common_mobile/ActivityList?type=1&appName=$appName")
        }

        findViewById<View>(R.id.exit_bt).clicks().subscribe {
            // Nothing is sent until the user confirms the dialog.
            DialogUtils.showNormalDialog(this@SettingActivity, "确定退出登录？") {
                EasyHttp.get(this@SettingActivity)
                    .server(HttpConstants.HIK_BASE_URL)
                    .api(LogoutApi())
                    .request(object : BusinessCallback<HttpData<Any>>(this@SettingActivity) {

                        // Success, business failure and network failure all call loginOut, so the
                        // local logout happens even when the server call fails.
                        override fun onBusinessSucceed(data: HttpData<Any>) {
                            super.onBusinessSucceed(data)
                            LogUtils.e("dasdasd", data)
                            loginOut()
                        }

                        override fun onBusinessFailed(data: HttpData<Any>) {
                            super.onBusinessFailed(data)
                            LogUtils.e("dasdasd", data)
                            loginOut()
                        }

                        override fun onFail(e: Exception?) {
                            super.onFail(e)
                            LogUtils.e("dasdasd", e?.message)
                            loginOut()
                        }

                    })
            }

        }
    }

    /**
     * Clears the token before routing to login, then closes this screen so back navigation cannot
     * return to it.
     */
    fun loginOut() {
        FunUtils.clearToken()
        MyApplication.getInstances().toLogin()
        this@SettingActivity.finish()
    }

    override fun initEveryOne() {
        setDefaultBar()
        // The result comes back in getAppUpdateInfo, which sets the new-version label and the
        // version row handler.
        mPresenter.getAppUpdateInfo()

        findViewById<View>(R.id.back_iv).clicks().subscribe { finish() }
        findViewById<View>(R.id.about_layout).clicks().subscribe {
            starActivity(AboutActivity::class.java)
        }

        findViewById<View>(R.id.notify_layout).clicks().subscribe {
            FunUtils.goToAppDetailSettingPage(this)
        }

        //注销帐号
        findViewById<View>(R.id.accountCancelBtn).clicks().subscribe {
            starActivity(AccountCancellationActivity::class.java)
        }
        //分享
        findViewById<TextView>(R.id.tv_share_app).click {
            if (shaUrl.isNullOrBlank()) {
                mPresenter.getShareAppUrl()
            } else {
                SharePopWindow(mActivity, this@SettingActivity).show()
            }
        }
        findViewById<ConstraintLayout>(R.id.notify_layout).click {
            FunUtils.goToAppNoticeSettingPage(mActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, because the user may change the permission in system settings
        // opened from this screen and then come back.
        checkNotificationEnable()
    }


    private fun checkNotificationEnable() {
        val toggleButton = findViewById<ToggleButton>(R.id.switch_tb)
        val isEnable = NotificationManagerCompat.from(mActivity).areNotificationsEnabled()
        toggleButton.isChecked = isEnable
    }

    override fun onSelect(index: Int) {
        // Index 0 and 1 map to the same type; any other index falls back to 0.
        var type = 0
        when (index) {
            0 -> {
                type = 0
            }
            1 -> {
                type = 1
            }
        }
        WxShareUtil.startShare(
            mActivity, type, shaUrl ?: "", getString(R.string.app_name),
            getString(R.string.app_name) + "智慧停车，停车出行更舒心", null
        )
    }

    fun updateDialog(data: Body) {
        val appInfo = data.params.appInfo
        var isCancelableTouch = true
        // When minVersionCode is above 1, the popup can be closed neither by an outside touch nor
        // by back. With a minVersionCode of 1 or 0, both still close it.
        if (appInfo.minVersionCode > 1) {
            isCancelableTouch = false
        }
        XPopup.Builder(mActivity).dismissOnTouchOutside(isCancelableTouch)
            .dismissOnBackPressed(isCancelableTouch)
            .asCustom(UpdatePopView(mActivity, data.params))
            .show()
    }
}
