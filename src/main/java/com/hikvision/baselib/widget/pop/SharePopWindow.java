package com.hikvision.baselib.widget.pop;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.carservice.R;
import com.hikvision.carservice.widget.pop.ShareInvitePopWindow;

/**
 * 分享弹窗: the invite share window without its picture and save entry; onSelect gets 0 for
 * WeChat friends and 1 for Moments.
 */
public class SharePopWindow extends ShareInvitePopWindow {

    public SharePopWindow(Activity activity, OnPlatformSelectListener listener) {
        // The cast throws ClassCastException unless the activity is an AppCompatActivity.
        super((AppCompatActivity) activity, listener);
        // Hides tv_top, img_qr and tv_save in the parent's layout, leaving the platform choices.
        getContentView().findViewById(R.id.tv_top).setVisibility(View.GONE);
        getContentView().findViewById(R.id.img_qr).setVisibility(View.GONE);
        getContentView().findViewById(R.id.tv_save).setVisibility(View.GONE);
    }

    /**
     * Adds nothing to the parent's listener. It only lets callers name the type through this
     * class.
     */
    public interface OnPlatformSelectListener extends ShareInvitePopWindow.OnPlatformSelectListener {
    }
}
