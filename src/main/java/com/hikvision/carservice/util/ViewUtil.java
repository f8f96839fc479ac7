/*
 * Shows a dialog with a given layout, no title and a transparent window, and keeps it in a static
 * field so dismissDialog can close it later.
 */
package com.hikvision.carservice.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.LayoutRes;

/**
 * 自定义布局弹窗：同一时间只保留一个，dismissDialog 关闭它。
 */
public class ViewUtil {
    private static Dialog mDialog;

    public static void showCustomDialog(Dialog dialog, @LayoutRes int layoutId, boolean cancelable) {
        // A different dialog that is still showing is dismissed first. Passing the same dialog
        // again skips the dismiss and only applies the settings again.
        if (mDialog != null && mDialog != dialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = dialog;
        // requestWindowFeature must come before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
