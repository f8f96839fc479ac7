/*
 * Turns a car's review status into the next screen. Status 0 opens CarCheckActivity directly and 2
 * shows the failure dialog. Statuses 1 and 3 show a dismiss-only dialog with a success or
 * under-review message, and any other value only shows a toast. The failure dialog's button opens
 * CarCheckActivity with status 2, passing plate and id as extras, and an ID-number format check is
 * also provided.
 */
package com.hikvision.carservice.ui.my.car

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.widget.MyCarCancelDialog
import com.hikvision.carservice.widget.MyCarFailDialog
import java.util.regex.Pattern

fun showMyCarCancelDialog(
    activity: Activity,
    ca: Int,
    failInfo: String,
    plate: String,
    id: String?
) {
    // These defaults equal the status 3 values, so case 3 changes nothing.
    var img = R.mipmap.icon_au_loade_bg
    var msg = "您的爱车正在审核中"
    when (ca) {
        0 -> {
            val intent = Intent(activity, CarCheckActivity::class.java)
            intent.putExtra("plate", plate)
            intent.putExtra("id", id)
            intent.putExtra("status", ca)
            activity.startActivity(intent)
            return
        }
        1 -> {
            msg = "您的爱车已经认证成功"
            img = R.mipmap.ic_pay_succ
        }
        2 -> {
            showMyCarFailDialog(activity, failInfo, plate, id)
            return
        }
        3 -> {
            img = R.mipmap.icon_au_loade_bg
            msg = "您的爱车正在审核中"
        }
        else -> {
            ToastUtils.showShort("车辆状态错误！")
            return
        }
    }
    val myCarCancelDialog =
        MyCarCancelDialog(activity).setImg(img)
            .setMessage(msg)
    myCarCancelDialog.setOnClickBottomListener_2(object :
        MyCarCancelDialog.OnClickBottomListener {
        override fun onNegtiveClick() {
            myCarCancelDialog.dismiss()
        }
    }).show()
}

//认证失败
fun showMyCarFailDialog(
    activity: Activity,
    failInfo: String,
    plate: String,
    id: String?
) {
    val myCarFailDialog =
        MyCarFailDialog(activity).setImg(R.mipmap.icon_au_falise_bg)
            .setMessage("您的爱车认证失败")
            .setFailInfo(failInfo)
    // The button opens the re-check screen before dismissing and passes the same extras keys as
    // status 0.
    myCarFailDialog.setOnClickBottomListener_2(object :
        MyCarFailDialog.OnClickBottomListener {
        override fun onNegtiveClick() {
            val intent = Intent(activity, CarCheckActivity::class.java)
            intent.putExtra("plate", plate)
            intent.putExtra("id", id)
            intent.putExtra("status", 2)
            activity.startActivity(intent)
            myCarFailDialog.dismiss()
        }
    }).show()
}

//校验身份证号，格式不符时返回 true
fun isIdCardNum(idCard: String): Boolean {

    // Matches either 15 digits, or 17 digits followed by a digit, X or x. For example, "12345"
    // returns true and 17 digits followed by x returns false. Only length and characters are
    // checked, with no checksum.
    val p = Pattern.compile("^\\d{15}$|^\\d{17}[0-9Xx]$")
    val m = p.matcher(idCard)
    return !m.matches()
}
