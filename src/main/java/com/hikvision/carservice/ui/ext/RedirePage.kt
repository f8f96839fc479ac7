/*
 * Routes the app to screens from three kinds of keys: integer tab codes, string page keys and push
 * messages. redirectClickPage falls back to redirectAPPPage when no message is given. Otherwise it
 * parses the message extras into MessageListBean with Gson, picks a screen by msgType and passes
 * ids from bizData as intent extras. Every message-driven launch sets CLEAR_TOP and SINGLE_TOP, so
 * an instance of the target already in the task is reused rather than stacked again. Codes or keys
 * that match no branch start nothing.
 */
package com.hikvision.carservice.ui.ext

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.ben.MessageListBean
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.home.AddCarActivity
import com.hikvision.carservice.ui.home.ConditionalPayActivity
import com.hikvision.carservice.ui.home.PartPayActivity
import com.hikvision.carservice.ui.my.car.MyCarActivity
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.feedback.FeedbackDetailActivity
import com.hikvision.carservice.ui.my.model.FeedbackBean
import com.hikvision.carservice.ui.my.monthly_card.MyMonthCardActivity
import com.hikvision.carservice.ui.my.order.OrderDetailActivity
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import com.hikvision.carservice.ui.my.setting.MyInfoActivity
import com.hikvision.carservice.ui.my.wallet.WalletActivity
import com.umeng.message.entity.UMessage

import java.util.Timer
import java.util.TimerTask

/**
 * Maps a numeric tab code to a screen; only codes 9 to 14 open anything.
 */
fun Context.redirectPage(tab: Int) {
    when (tab) {
        9 -> {
            val intent = Intent(this, OrderManagerActivity::class.java)
            startActivity(intent)

        }
        // The broadcast is sent from the Timer's own thread 300 ms after MainActivity is started;
        // LocalBroadcastManager keeps no sticky broadcasts, so a receiver registered after the
        // send would miss it.
        10 ->{
            startActivity(Intent(this, MainActivity::class.java))
            // 稍后通知主页切换到商城
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    LocalBroadcastManager.getInstance(this@redirectPage)
                        .sendBroadcast(Intent("ACTION_TO_MALL"))
                }
            }, 300)
        }
        11 -> startActivity(Intent(this, WalletActivity::class.java))
        12 -> {
            val intent = Intent(this, MyInfoActivity::class.java)
            val bundle = Bundle()
            // Hands the user info held by the application object to MyInfoActivity under the key
            // "userInfo".
            bundle.putSerializable("userInfo", MyApplication.getInstances().userInfoBean)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        13 -> startActivity(Intent(this, AddCarActivity::class.java))
        14 -> startActivity(Intent(this, MyCarActivity::class.java))
        else -> {
        }
    }
}

//跳转到app某个页面
fun Context.redirectAPPPage(tab:String){
    // Maps a string page key to a screen; a key matching no branch does nothing.
    when(tab){
        "myParkingOrder"->{
            val intent = Intent(this, OrderManagerActivity::class.java)
            startActivity(intent)
        }
        "wallet" -> startActivity(Intent(this, WalletActivity::class.java))
        "myBag"->{  //我的月卡
            val intent = Intent(this, MyMonthCardActivity::class.java)
            startActivity(intent)
        }
        "temporaryPay"->{   //临停缴费
            startActivity(Intent(this, ConditionalPayActivity::class.java))
        }
        else -> {
        }
    }
}

/**
 * Opens the screen for a push message by its msgType taken from the message extras; without a
 * message, clickUrl is an in-app page key (as for banners). h5Url is not read here.
 */
fun Context.redirectClickPage(clickUrl: String = "", msg: UMessage? = null, h5Url: String? = "") {
    // With no message, clickUrl is treated as an in-app page key.
    if (msg == null) return redirectAPPPage(clickUrl)


    val gson = Gson()


    // The message's extra map is turned into a string and parsed into MessageListBean; its msgType
    // selects the branch below.
    val messageListBean = gson.fromJson(msg?.extra?.toString(), MessageListBean::class.java)
    when (messageListBean.msgType) {
        1001->{
            val intent = Intent(this, ViewDocActivity::class.java)
            intent.putExtra("title", "")
            intent.putExtra("url", messageListBean.url)
            // With CLEAR_TOP and SINGLE_TOP, if the activity is already in the task, the
            // activities above it are removed and the existing instance gets the intent through
            // onNewIntent instead of being recreated.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
        // Codes 2001, 2003 and 2004 all lead to the month card list.
        2001,2003,2004->{
            val intent = Intent(this, MyMonthCardActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }

        3001,3002,3003,3004 ->{
            val intent = Intent(this, CouponActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
        4001,4002->{
            val intent = Intent(this, PartPayActivity::class.java)
            // PartPayActivity reads the keys in_unid and park_id, and parkId is passed as its
            // toString() text.
            intent.putExtra("in_unid", messageListBean.bizData.uniqueId)
            intent.putExtra("park_id",messageListBean.bizData.parkId.toString())
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
        4003,4004,4005->{
            val intent = Intent(this, OrderDetailActivity::class.java)
            // OrderDetailActivity takes the same two bizData fields under different keys, uniqueId
            // and parkId.
            intent.putExtra("uniqueId", messageListBean.bizData.uniqueId)
            intent.putExtra("parkId",messageListBean.bizData.parkId.toString())
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
        4006->{
            val intent = Intent(this, OrderManagerActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }

        7001,7002->{
            val statusBean: Int
            // For example, 7001 gives status 1 and 7002 gives status 3; the other FeedbackBean
            // fields come from the message, with empty strings in the first and last positions.
            statusBean = if (messageListBean.msgType == 7001) 1 else 3
            val feedBean = FeedbackBean(
                "",
                messageListBean.msgTime,
                statusBean,
                messageListBean.msgContent,
                messageListBean.bizData.recordId,
                messageListBean.msgTitle,
                ""
            )
            val intent = Intent(this, FeedbackDetailActivity::class.java)
            intent.putExtra("feedBackBean", feedBean)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }

        // Code 8001 opens the car list without extras.
        8001->{
            val intent = Intent(this, MyCarActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }

    }
}
