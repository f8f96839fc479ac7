/*
 * Sends WeChat requests through the application's shared IWXAPI: a web page link to a chat or the
 * timeline, a mini program card to a chat, or a launch of a mini program page. Each request is a
 * SendMessageToWX or WXLaunchMiniProgram Req, filled with the message, scene and transaction, then
 * handed to sendReq.
 */
package com.hikvision.baselib.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.appcompat.app.AppCompatActivity

import com.hikversion.baselib.R
import com.hikvision.baselib.bean.WxShareParam
import com.hikvision.carservice.MyApplication
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxShareUtil {
    /** timeline 为 true 时分享到朋友圈，否则分享给好友 */
    fun startShare(mActivity: AppCompatActivity, timeline: Boolean, webUrl: String, title: String, des: String, bitmap: Bitmap?) =
        startShare(mActivity, if (timeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession, webUrl, title, des, bitmap)

    /**
     * The local IWXAPI is used only to check that WeChat is installed. The request itself goes
     * through the application's instance, and nothing is sent when that instance is null.
     */
    fun startShare(mActivity: AppCompatActivity, type: Int, webUrl: String, title: String, des: String, bitmap: Bitmap?) {
        //实例化IWXAPI，用以检查微信客户端
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(mActivity, null)

        //微信支持检查
        if (!msgApi.isWXAppInstalled) {
            // Without WeChat installed, this shows a toast and sends nothing.
            ToastUtil.getInstance().showToast("未安装微信客户端，请先下载")
            return
        }
        //创建WXWebPageObject对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webUrl

        val msg = WXMediaMessage(webpage)

        //设置分享标题和内容
        msg.title = title
        msg.description = des
        // 缩略图为空或过大时使用应用图标
        msg.setThumbImage(if (bitmap == null || bitmap.byteCount > 31000) BitmapFactory.decodeResource(mActivity.resources, R.mipmap.ic_launcher) else bitmap)

        //构造一个Req
        val req = SendMessageToWX.Req()
        req.transaction = "webpage"
        req.message = msg
        req.scene = type

        // 调用api接口，发送数据到微信
        MyApplication.getInstances().iwxapi?.sendReq(req)

    }


    fun startShareMini(mActivity: AppCompatActivity, bean: WxShareParam, bitmap: Bitmap) {

        val miniObject = WXMiniProgramObject()
        miniObject.webpageUrl = bean.h5Page// 兼容低版本的网页链接
        miniObject.miniprogramType = 0// 正式版:0，测试版:1，体验版:2
        val msg = WXMediaMessage(miniObject)
        miniObject.userName = "<MINI_PROGRAM_ORIGINAL_ID>"// 小程序原始id
        // With a goodId, the page path carries h5Page, goodId and groupMemberId as query
        // parameters, and messageExt repeats the two ids. Otherwise h5Page is used as the path
        // itself.
        if (bean.goodId.isNotBlank()) {
            miniObject.path = "/pages/shop-mall/shop-mall?url=${bean.h5Page}&goodId=${bean.goodId}&groupMemberId=${bean.groupMemberId}"//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            msg.messageExt = "goodId:${bean.goodId},groupMemberId:${bean.groupMemberId}"
        } else {
            miniObject.path = bean.h5Page//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        }

        msg.title = bean.title
        msg.description = bean.content
        // Compresses the thumbnail toward 128 KiB without recycling the caller's bitmap.
        msg.thumbData = getDecreaseBArray(bitmap)

        val req = SendMessageToWX.Req()
        // The transaction is miniProgram followed by the current time in milliseconds, so repeated
        // shares get different ids.
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession  // 目前只支持会话
        // Throws if the application's IWXAPI is null.
        MyApplication.getInstances().iwxapi!!.sendReq(req)
    }


    /** 打开小程序的 path 页面 */
    fun startMini(mActivity: Activity, path: String) {
        // Asks WeChat to open the release build of the mini program at the given path.
        val req = WXLaunchMiniProgram.Req()
        req.userName = "<MINI_PROGRAM_ORIGINAL_ID>"// 小程序原始id
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        MyApplication.getInstances().iwxapi!!.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

}
