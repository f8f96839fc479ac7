/*
 * A process-wide singleton that resolves colour resource ids through the context given to init.
 * getColor fails if init has not run, because mContext is then still null.
 */
package com.hikvision.carservice.util;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 颜色资源取值工具，在 Application 中 init 后使用。
 * Kotlin callers use both ColorUtil.instance and ColorUtil.getInstance().
 */
public class ColorUtil {
    /**
     * Created eagerly; the field and getInstance return this same object.
     */
    public static final ColorUtil instance = new ColorUtil();

    private Context mContext;

    private ColorUtil() {
    }

    public static ColorUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }
}
