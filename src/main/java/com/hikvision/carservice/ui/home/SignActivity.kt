/*
 * Shows a seven-day sign-in strip and a sign-in reward flow. isExchange starts true. Tapping
 * openBag opens a SignDialog, and its positive button reconfigures that same dialog to show the
 * points reward. Confirming the reward sets isExchange false, relabels openBag and redraws the
 * strip so today's cell is highlighted. The dialog field is shared by the two steps, so
 * startIntegralDialog relies on openBagDialog having assigned it first. The rules button shows a
 * RulesDialog with fixed text.
 */
package com.hikvision.carservice.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.ext.getDateStr
import com.hikvision.carservice.ui.ext.getCurTime
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.getWeek
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.widget.ExchangeTextView
import com.hikvision.carservice.widget.RulesDialog
import com.hikvision.carservice.widget.SignDialog

class SignActivity : BaseActivity<EmptyPresenter, BaseModel>(), View.OnClickListener {
    /**
     * True until the reward is confirmed; while true, openBag opens the dialog, and today's cell
     * stays unhighlighted.
     */
    private var isExchange = true
    private var dialog: SignDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sign
    }

    override fun bindViewAndModel() {
    }

    override fun addListener() {
        findViewById<ExchangeTextView>(R.id.openBag).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.rulesBtn).setOnClickListener(this)
    }

    override fun initEveryOne() {

        setDefaultBar()
        drawSignView()
    }

    private fun drawSignView() {
        // Indexed 0..6 by the loop below; index 5 is labelled as today and index 6 keeps its date.
        val signOfDates = getWeek(6, getCurTime())
        // Each cell is one seventh of the display width, -1 (match parent) in height, with weight
        // 1.
        val signLayout = LinearLayout.LayoutParams(windowManager.defaultDisplay.width / 7, -1, 1f)
        // Clears earlier cells so a redraw after sign-in replaces the strip instead of appending
        // seven more.
        findViewById<LinearLayout>(R.id.signLayout).removeAllViews()

        for (n in 0..6) {
            var custom = View.inflate(this,
                    R.layout.custom_self_sign,
                    null)
            custom.layoutParams = signLayout
            var bkg = getResColor(R.color.color_4dcadef0)
            var res = R.mipmap.ic_sign_dagou_n
            // The first cell hides its left connector and the last hides its right one, so the
            // connectors only join neighbouring cells.
            custom.findViewById<View>(R.id.custom_self_left_img).show(n!=0)
            if (n == 6) {
                res = R.mipmap.ic_sigin_dagou1_n
            }
            custom.findViewById<View>(R.id.custom_self_right_img).show(n!=6)
            var title = getDateStr(signOfDates[n], "MM.dd")

            // index 5 is today, earlier entries count as already signed
            if (6 == n + 1) {
                // Today's cell gets the highlighted colour and check icon only after isExchange
                // turns false; before that it keeps the grey defaults but is still titled as
                // today.
                if (!isExchange) {
                    bkg = getResColor(R.color.color_218ff0)
                    res = R.mipmap.ic_sign_dagou
                    if (n == 6) {
                        res = R.mipmap.ic_sigin_dagou1
                    }
                }
                title = "今天"
            } else if (6 > n) {
                bkg = getResColor(R.color.color_218ff0)
                res = R.mipmap.ic_sign_dagou
                title = "已签到"
            }

            custom.findViewById<View>(R.id.custom_self_left_img).setBackgroundColor(bkg)
            custom.findViewById<View>(R.id.custom_self_right_img).setBackgroundColor(bkg)
            custom.findViewById<TextView>(R.id.custom_self_img).setBackgroundResource(res)
            custom.findViewById<TextView>(R.id.custom_self_title).text = title

            findViewById<LinearLayout>(R.id.signLayout).addView(custom)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.openBag -> {
                // Once signed in (isExchange false), further taps on openBag do nothing.
                if (isExchange) {
                    openBagDialog()
                }
            }
            com.hikvision.lc.mcmk.R.id.back_iv -> {
                finish()
            }

            com.hikvision.lc.mcmk.R.id.rulesBtn -> {
                rulesDialog()
            }
        }
    }

    /**
     * The dialog is local to this method; its positive button only dismisses it.
     */
    private fun rulesDialog() {
        val dialog = RulesDialog(this)
        dialog.setTitle("活动规则")
                .setContent("我瞎答一下\n" +
                        "如果你在白色的背景上添加一个cardview 你就会发现情况正好和你所说的是相反的 换位思考一下 将白色背景换成cardview的默认背景颜色 或者更深一些 再将cardview背景设置为白色 应该就差不多了吧\n" +
                        "发布于 2015-11-10\n" +
                        "继续浏览内容\n" +
                        "知乎\n" +
                        "发现更大的世界\n" +
                        "打开\n" +
                        "浏览器\n" +
                        "继续\n" +
                        "路人甲\n" +
                        "路人甲\n" +
                        "游戏，代码，社交困难，不友善\n" +
                        "用view加个背景就好了啊\n" +
                        "发布于 2016-10-13\n")
                .setOnClickBottomListener_2(object : RulesDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()

                    }
                }).show()
    }

    /**
     * Stores the new dialog in the shared field so the next step can reuse it instead of opening a
     * second dialog.
     */
    private fun openBagDialog() {
        dialog = SignDialog(this)
        dialog!!.setTitle("恭喜获得")
                .setOnClickBottomListener_2(object : SignDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        startIntegralDialog()


                    }

                }).show()
    }

    /**
     * Reconfigures and reshows the dialog already held in the field, with the +18 content, new
     * button text and image.
     */
    private fun startIntegralDialog() {
        dialog!!
                .setTitle("恭喜获得积分")
                .setContent("+18")
                .setBtnStr("好的")
                .setImgRes(R.mipmap.ic_sign_ok)
                .setOnClickBottomListener_2(object : SignDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        // Sign-in state is held only in this field, so a new instance of the
                        // activity starts with isExchange true again.
                        isExchange=false
                        findViewById<ExchangeTextView>(R.id.openBag).setText("今日已签到")
                        findViewById<ExchangeTextView>(R.id.openBag).setTvBackground(isExchange)
                        // Redraws after the flag changes so today's cell picks up the highlighted
                        // colour and icon.
                        drawSignView()
                        dialog!!.dismiss()
                    }

                }).show()
    }
}
