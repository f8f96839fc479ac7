/*
 * Reuses the WeChat entry handling and adds the payment result. A successful PayResp is broadcast
 * locally, and then the superclass finishes the screen.
 */
package com.hikvision.lc.mcmk.wxapi;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 微信支付回调页：接收微信支付（PayResp）的结果，成功时发出本地广播 ACTION_PAY_SUCC，由付款页向服务端核对订单，然后关闭。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_PAY_SUCC"));
        }
        // A PayResp is not an authorization reply, so the superclass passes it to no Back and only
        // finishes.
        super.onResp(resp);
    }
}
