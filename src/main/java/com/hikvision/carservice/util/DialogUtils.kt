/*
 * Builds and at once shows XPopup dialogs from a given Context. The centred confirm dialogs are
 * re-skinned with the app's layouts through bindLayout, and the bottom sheets use the app's own
 * pop views. Each method wraps the caller's listener in an anonymous one that forwards the
 * callback; the centred variants null-check it, so callers may pass null there. Centred dialogs
 * differ in their texts, the layout they bind, whether the cancel button is hidden, and whether
 * outside taps and Back dismiss them. The bottom sheets slide up from the bottom with drag
 * disabled, and only the integral shop sheet returns the shown popup.
 */
package com.hikvision.carservice.util

import android.content.Context
import android.text.SpannableStringBuilder
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.IntegralShopBean
import com.hikvision.carservice.widget.GenderSelectBottomPopView
import com.hikvision.carservice.widget.IntegralShopBottomPopView
import com.hikvision.carservice.widget.MonthcardBottomPopView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * @descript 弹窗工具类
 */

object DialogUtils {

    /**
     * 居中提示信息窗
     * @param activity
     * @param msg
     * @param confirmListen
     */
    fun showConfirmDialog(activity: Context, msg: String, confirmListen: OnConfirmListener?) {
        // The title and cancel text are empty and the final true hides the cancel button, so the
        // only action is confirm. Its label comes from R.string.ok, while the other centred
        // dialogs take literal or passed-in labels.
        XPopup.Builder(activity).dismissOnTouchOutside(true).dismissOnBackPressed(true).asConfirm("", msg, "", activity.getString(R.string.ok), object : OnConfirmListener {
            override fun onConfirm() {
                if (confirmListen != null) {
                    confirmListen.onConfirm()
                }
            }
        }, null, true).bindLayout(R.layout.dialog_confirm).show()
    }

    /**
     * 居中确认弹窗
     * @param activity
     * @param msg
     * @param confirmListen
     */
    fun showNormalDialog(activity: Context, msg: String, confirmListen: OnConfirmListener?) {
        // Passes false, so the cancel button shows with the fixed labels 取消 and 确定; no cancel
        // listener is passed, so no caller code runs on cancel.
        XPopup.Builder(activity).dismissOnTouchOutside(true).dismissOnBackPressed(true).asConfirm("", msg, "取消", "确定", object : OnConfirmListener {
            override fun onConfirm() {
                if (confirmListen != null) {
                    confirmListen.onConfirm()
                }
            }
        }, null, false).bindLayout(R.layout.dialog_normal).show()
    }

    /**
     * 居中自定义弹窗
     * @param activity
     * @param title
     * @param msg
     * @param left
     * @param right
     * @param confirmListen
     * @param onCancelListener
     */
    fun showCustomDialog(activity: Context, title: String, msg: String, left: String, right: String, bHideCancel: Boolean, confirmListen: OnConfirmListener?, onCancelListener: OnCancelListener?) {
        // Both dismiss options are off, so only a button closes this dialog. The left text labels
        // cancel and the right text labels confirm; bHideCancel removes the cancel button, leaving
        // confirm as the only way out.
        XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false).asConfirm(title, msg, left, right, object : OnConfirmListener {
            override fun onConfirm() {
                if (confirmListen != null) {
                    confirmListen.onConfirm()
                }
            }
        }, object : OnCancelListener {
            // The cancel callback is forwarded only when a listener was supplied; with null, the
            // button closes the dialog and nothing else runs.
            override fun onCancel() {
                if (onCancelListener != null) {
                    onCancelListener.onCancel()
                }
            }
        }, bHideCancel).bindLayout(R.layout.dialog_normal).show()
    }
    /**
     * 底部弹窗
     * @param context
     * @param item1
     * @param item2
     * @param onSelectListener
     */
    fun showBottomChoiceDialog(context: Context, item1: String, item2: String, onSelectListener: OnSelectListener) {
        // Two-item chooser shown in GenderSelectBottomPopView; the index and text it reports go
        // straight to the caller's listener, which must not be null.
        XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .dismissOnTouchOutside(true)
                .enableDrag(false)
                .asCustom(GenderSelectBottomPopView(context, item1,item2, object : OnSelectListener {
                    override fun onSelect(index: Int, text: String?) {
                        onSelectListener.onSelect(index, text)
                    }
                }))
                .show()
    }

    /**
     * 底部弹窗
     */
    fun showBottomChoiceDialog(context: Context, item1: String, onSelectListener: OnSelectListener) {
        // Same sheet settings as the two-item overload, but with one item in
        // MonthcardBottomPopView; Kotlin picks between the overloads by the number of String
        // arguments.
        XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .dismissOnTouchOutside(true)
                .enableDrag(false)
                .asCustom(MonthcardBottomPopView(context, item1,  object : OnSelectListener {
                    override fun onSelect(index: Int, text: String?) {
                        onSelectListener.onSelect(index, text)
                    }
                }))
                .show()
    }

    /**
     * 积分商城底部弹窗
     */
    fun showBottomIntegralShopDialog(context: Context, item1: IntegralShopBean,isEnable :Boolean, onSelectListener: OnSelectListener): BasePopupView {
        val  pop: BasePopupView
        // The value returned by show() is kept and returned, so the caller can dismiss this sheet
        // later; isEnable goes to IntegralShopBottomPopView unchanged.
        pop = XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .dismissOnTouchOutside(true)
                .enableDrag(false)
                .asCustom(IntegralShopBottomPopView(context, item1,isEnable, object : OnSelectListener {
                    override fun onSelect(index: Int, text: String?) {
                        onSelectListener.onSelect(index, text)
                    }
                }))
                .show()
        return pop
    }


    /**
     * 居中确认弹窗
     * @param activity
     * @param msg
     * @param confirmListen
     */
    fun showNormalDialogImg(activity: Context, msg: SpannableStringBuilder, title: String, cancelText: String,confirmText :String, confirmListen: OnConfirmListener?,cancelListener: OnCancelListener?) {
        // msg is a SpannableStringBuilder, so styled text reaches the content area. This dialog
        // binds dialog_normal_img and, unlike showCustomDialog, closes on an outside tap or Back.
        XPopup.Builder(activity).dismissOnTouchOutside(true).dismissOnBackPressed(true).asConfirm(title, msg, cancelText, confirmText, object : OnConfirmListener {
            override fun onConfirm() {
                if (confirmListen != null) {
                    confirmListen.onConfirm()
                }
            }
        }, object : OnCancelListener {
            override fun onCancel() {
                if (cancelListener != null) {
                    cancelListener.onCancel()
                }
            }
        }, false).bindLayout(R.layout.dialog_normal_img).show()
    }

}
