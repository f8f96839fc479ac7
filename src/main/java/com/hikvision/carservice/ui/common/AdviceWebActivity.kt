/*
 * Shows a web page, whose address comes from the "url" intent extra, inside an AgentWeb view, and
 * sends the user to MainActivity on leaving. initEveryOne builds the web view into the webView
 * container. The close button always starts MainActivity and finishes this screen. The back key
 * does the same, except that it first steps back through the page history while there is any.
 */
package com.hikvision.carservice.ui.common

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.MainActivity
import com.just.agentweb.AgentWeb

class AdviceWebActivity : BaseActivity<EmptyPresenter, BaseModel>(), View.OnClickListener {

    private var agentWeb: AgentWeb? = null

    override fun addListener() {
        findViewById<ImageView>(R.id.deleteView).setOnClickListener(this)
    }

    override fun bindViewAndModel() {
    }

    override fun getLayoutId() : Int {
        return R.layout.activity_advice_web
    }

    override fun initEveryOne() {
        setDefaultBar()
        val disUrl = intent.getStringExtra("url")
        // The page fills its container, because -1 is MATCH_PARENT for both width and height.
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(findViewById<LinearLayout>(R.id.webView), LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
            .useDefaultIndicator()// 使用默认进度条
            .createAgentWeb()
            .ready()
            .go(disUrl);

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.deleteView -> {
                starActivity(MainActivity::class.java)
                finish()
            }
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // While the web view has an earlier page, back moves within the page history and
            // consumes the key.
            if(agentWeb?.webCreator?.webView?.canGoBack()!!){
                agentWeb?.back()
                return true
            }
            // Once the history is used up, back returns to MainActivity, and the key event is
            // still passed on to super.
            starActivity(MainActivity::class.java)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
