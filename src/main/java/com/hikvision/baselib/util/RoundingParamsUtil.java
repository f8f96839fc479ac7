/*
 * Supplies Fresco rounding settings for circular images, one with a coloured border and one with a
 * white zero-width border, each built fresh per call from a lazily created shared instance.
 */
package com.hikvision.baselib.util;

import android.content.Context;

import com.facebook.drawee.generic.RoundingParams;
import com.hikversion.baselib.R;
import com.hikvision.carservice.util.ColorUtil;
import com.hikvision.carservice.util.DisplayUtil;

public class RoundingParamsUtil {
    private static volatile RoundingParamsUtil instance;

    public static RoundingParamsUtil getInstance() {
        // The lock is taken on every call, so the instance is created once even under concurrent
        // first calls.
        synchronized(RoundingParamsUtil.class){
            if (instance == null) {
                instance = new RoundingParamsUtil();
            }
        }
        return instance;
    }

    private RoundingParamsUtil() { }

    public RoundingParams getBigVParams(Context context) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(27f);
        roundingParams.setRoundAsCircle(true);
        roundingParams.setBorderWidth(2f);
        // setBorder sets width as well as colour, so the 2dp converted to pixels replaces the 2f
        // set above.
        roundingParams.setBorder(ColorUtil.getInstance().getColor(R.color
                .color_99dfbd), DisplayUtil.dip2px(context, 2f));
        return roundingParams;
    }

    public RoundingParams getNoneParams(Context context) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(27f);
        roundingParams.setRoundAsCircle(true);
        roundingParams.setBorderWidth(2f);
        roundingParams.setBorder(ColorUtil.getInstance().getColor(R.color
                .white), DisplayUtil.dip2px(context, 0f));
        return roundingParams;
    }

}
