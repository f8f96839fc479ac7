/*
 * Shows a web page inside the app. initEveryOne reads the url and title extras, loads the page,
 * and lets the page's own title fill the header only when no title was passed. Back presses step
 * back through the WebView's history before the screen closes. The share button is shown only when
 * the showShare extra asks for it; it opens a SharePopWindow, whose choice comes back to this
 * activity through onSelect and goes to WxShareUtil with the page url and title.
 */
package com.hikvision.carservice.ui.common

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.hikvision.baselib.util.WxShareUtil
import com.hikvision.baselib.widget.pop.SharePopWindow
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.ext.disableLoadClient
import com.hikvision.carservice.ui.ext.showInvisible

/**
 * 网页: shows the page of the "url" extra under the "title" extra (the page's own title when that is
 * empty); with "showShare" true a share action sends the page to WeChat.
 */
class ViewDocActivity : BaseActivity<EmptyPresenter, BaseModel>(), SharePopWindow.OnPlatformSelectListener {

    /**
     * Assigned in initEveryOne; onBackPressed and onSelect use it afterwards.
     */
    private lateinit var webView: WebView
    private var url = ""
    private var docTitle = ""

    override fun getLayoutId() = R.layout.activity_view_doc

    override fun bindViewAndModel() {
    }

    override fun initEveryOne() {
        setDefaultBar()
        url = intent.getStringExtra("url") ?: ""
        docTitle = intent.getStringExtra("title") ?: ""
        val titleView = findViewById<TextView>(R.id.title_name_view)
        titleView.text = docTitle
        // The share button's visibility follows the showShare extra, which defaults to false.
        findViewById<View>(R.id.tvShare).showInvisible(intent.getBooleanExtra("showShare", false))
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // With a plain WebViewClient installed, followed links load in this WebView rather than in
        // a browser.
        webView.disableLoadClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A passed title wins. For example, a title extra of "Rules" keeps "Rules" in the
                // header even after the page reports its own title.
                if (docTitle.isEmpty()) titleView.text = title
            }
        }
        webView.loadUrl(url)
    }

    override fun addListener() {
        findViewById<View>(R.id.left_but_view).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tvShare).setOnClickListener { SharePopWindow(this, this).show() }
    }

    override fun onBackPressed() {
        // Walks back through the WebView's history first; the activity closes only when there is
        // no earlier page.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onSelect(index: Int) {
        val name = getString(R.string.app_name)
        // The result of index == 1 becomes WxShareUtil's boolean argument. The title falls back
        // from the passed title to the page title, then to the app name.
        WxShareUtil.startShare(this, index == 1, url, docTitle.ifEmpty { webView.title ?: name }, name, null)
    }
}
