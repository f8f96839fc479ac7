/*
 * Receives WeChat's callbacks. handle passes each incoming intent to the SDK, which calls onReq or
 * onResp on this activity. The activity finishes in every path. Authorization replies go to the
 * single static Back, which has to be registered before the login request starts. onNewIntent
 * covers a reply that arrives while this instance is still alive.
 */
package com.hikvision.lc.mcmk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hikvision.carservice.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：接收微信授权登录（SendAuth）的结果，把 code/state 或错误码交给注册的 Back，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface Back {
        void onSuccess(String code, String state);

        void onFiled(int errorCode);
    }

    /**
     * Being static, only one Back is held at a time: a later registration replaces it, and it
     * stays set after a reply.
     */
    private static Back back;

    public static void registAuthBack(Back authBack) {
        back = authBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Uses the app-wide API object when one exists, and builds a new one only if the
        // application or its field is absent.
        IWXAPI api = MyApplication.getInstances() == null ? null : MyApplication.getInstances().iwxapi;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        }
        // An intent the SDK cannot handle produces no callback, so the screen finishes here
        // instead of staying open empty.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types, or any arriving with no Back registered, reach no listener,
        // but the screen still closes below.
        if (resp instanceof SendAuth.Resp && back != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp auth = (SendAuth.Resp) resp;
                back.onSuccess(auth.code, auth.state);
            } else {
                back.onFiled(resp.errCode);
            }
        }
        finish();
    }
}
