/*
 * Shows short text messages as centered toasts through the utilcode ToastUtils builder, using one
 * shared instance whose context must be set with init before showToast does anything.
 */
package com.hikvision.baselib.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * @类名:ToastUtil
 * @功能:自定义toast工具类
 */
public class ToastUtil {
    private static ToastUtil instance;

    /**
     * Set only by init; showToast uses it just as a check that init has run.
     */
    private Context mContext;
    private Toast toast = null;


    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        synchronized (ToastUtil.class) {
            if (instance == null) {
                instance = new ToastUtil();
            }
        }
        return instance;
    }

    /**
     * 初始化工具类
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 显示默认提示
     *
     * @param value
     */
    public void showToast(String value) {
        // Empty or null text is dropped silently; a missing context is only logged, so calls made
        // before init show nothing.
        if(mContext==null||TextUtils.isEmpty(value)){
            if(mContext==null){
                LogUtils.e("ToastUtil","请先初始化工具类");
            }
        }else{
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setBgColor(0xff333333).setTextColor(0xffe3e3e3).show(value);
        }
        
    }

}
