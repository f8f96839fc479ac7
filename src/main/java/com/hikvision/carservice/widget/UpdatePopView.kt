/*
 * Presents an app-update popup built from the Body.Params given at construction. onCreate fills in
 * the version and release notes, sets up the cancel button according to minVersionCode, and makes
 * the confirm button download appInfo.address into the file from createPath. Download callbacks
 * drive the view: onStart reveals progress, hides cancel and turns confirm into a dismiss button.
 * The progress and byte callbacks update the bar and size label, and completion hands the file to
 * AppUtil.installApk. data is only read in onCreate, so setData after creation does not change the
 * displayed text.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.os.Build
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.numberprogressbar.NumberProgressBar
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.ui.my.model.updatebean.updatedata.Body
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.StorageHelper
import com.hikvision.baselib.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.jakewharton.rxbinding4.view.clicks
import com.lxj.xpopup.core.CenterPopupView
import java.io.File
import java.util.concurrent.TimeUnit

class UpdatePopView(context: Context, data: Body.Params) :
	CenterPopupView(context) {

	private var data: Body.Params = data

	fun getData(): Body.Params {
		return data
	}

	fun setData(data: Body.Params) {
		this.data = data
	}

	override fun onCreate() {
		super.onCreate()
		val tvContent = findViewById<TextView>(R.id.tv_content)

		tvContent.text = data.appInfo.updateInfo

		findViewById<TextView>(R.id.version_name).text = "v" +
				data.appInfo.versionName

		findViewById<TextView>(R.id.tv_confirm).let {

			// throttleFirst passes the first click and drops any others within the next 300 ms.
			// The context must be a BaseActivity, or the cast throws.
			it.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
				.subscribe {
					EasyHttp.download(context as BaseActivity<*, *>)
						.method(HttpMethod.GET)
						.file(
							File(
								createPath(context)
							)
						)
						.url(data.appInfo.address)
						.listener(object : OnDownloadListener {
							override fun onStart(file: File) {
								findViewById<NumberProgressBar>(R.id.progress_bar).visibility =
									VISIBLE
								findViewById<TextView>(R.id.size_tv).visibility = VISIBLE
								ToastUtils.showShort("开始下载")
								// Cancel is hidden and confirm's left margin cleared, then confirm
								// gets an extra subscription that dismisses the popup.
								findViewById<TextView>(R.id.tv_cancel).visibility = GONE
								(findViewById<TextView>(R.id.tv_confirm).layoutParams as ConstraintLayout.LayoutParams).apply {
									leftMargin = 0
								}.also {
									findViewById<TextView>(R.id.tv_confirm).layoutParams = it
								}

								findViewById<TextView>(R.id.tv_confirm).text = "后台升级"

								findViewById<TextView>(R.id.tv_confirm).clicks().subscribe {
									dismiss()
								}
							}

							override fun onProgress(file: File, progress: Int) {
								findViewById<NumberProgressBar>(R.id.progress_bar).progress =
									progress
							}

							override fun onByte(file: File?, totalByte: Long, downloadByte: Long) {
								// Shows downloaded and total sizes, both formatted by
								// StringUtils.bytes2kb.
								findViewById<TextView>(R.id.size_tv).text =
									"已完成" + StringUtils.bytes2kb(downloadByte) + "/" +
											StringUtils.bytes2kb(totalByte)
							}

							override fun onComplete(file: File) {
								ToastUtils.showShort("下载完成")
								AppUtil.installApk(context, file)
								findViewById<TextView>(R.id.tv_confirm).isClickable = true
								findViewById<TextView>(R.id.tv_confirm).text = "立即更新"
							}

							override fun onError(file: File, e: Exception) {
								ToastUtils.showShort("下载出错：" + e.message)
								// Error and end both restore confirm's clickable state and label
								// and hide the progress views.
								findViewById<TextView>(R.id.tv_confirm).isClickable = true
								findViewById<TextView>(R.id.tv_confirm).text = "立即更新"

								findViewById<NumberProgressBar>(R.id.progress_bar).visibility =
									GONE
								findViewById<TextView>(R.id.size_tv).visibility = GONE
							}

							override fun onEnd(file: File) {
								findViewById<NumberProgressBar>(R.id.progress_bar).visibility =
									GONE
								findViewById<TextView>(R.id.size_tv).visibility = GONE
								findViewById<TextView>(R.id.tv_confirm).isClickable = true
								findViewById<TextView>(R.id.tv_confirm).text = "立即更新"
							}

						}).start()
				}
		}

		findViewById<TextView>(R.id.tv_cancel).apply {
			// A minVersionCode above 1, e.g. 2, makes cancel exit the whole application; 1 or
			// lower makes it simply dismiss the popup.
			if (data.appInfo.minVersionCode > 1) {
				text = "退出应用"
				clicks().subscribe {
					MyApplication.instances.exit()
				}
			} else {
				text = "稍候再说"
				clicks().subscribe {
					dismiss()
				}
			}
		}
	}

	override fun getImplLayoutId(): Int = R.layout.pop_update

	/**
	 * Picks the internal cache dir on Android N and newer, otherwise the external files dir, then
	 * creates its down/ subfolder and returns <dir>/down/update.apk. The name is fixed, so each
	 * download writes to the same path.
	 */
	fun createPath(c: Context): String {
		val holder =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				StorageHelper.getInternalCacheDir(
					c
				).path.toString() + "/down/"
			} else {
				StorageHelper.getExternalFilesDir(
					c
				).path.toString() + "/down/"
			}

		File(holder).mkdirs()

		return holder + "update.apk"
	}
}
