package com.hikvision.carservice.http.model;

import android.app.Application;

import com.hikvision.carservice.MyApplication;
import com.hikvision.carservice.util.FunUtils;
import com.hjq.http.config.IRequestHandler;

/**
 * 请求处理策略 (EasyHttp). On an expired login (code 401 or 100201) it clears the token and opens the
 * login screen, as ResponseTransformer does for Retrofit; the result still reaches the callback.
 */
public final class RequestHandler implements IRequestHandler {

    public RequestHandler(Application application) {
    }

    @Override
    public void requestSucceed(Object result) {
        // A result that is neither HttpData nor HttpListData gives 0, so it never triggers the
        // logout.
        int code = result instanceof HttpData ? ((HttpData<?>) result).getCode()
                : result instanceof HttpListData ? ((HttpListData<?>) result).getCode() : 0;
        // Both codes mean the login expired. The token is cleared before the login screen opens,
        // and the result still goes on to the callback.
        if (code == 401 || code == 100201) {
            FunUtils.INSTANCE.clearToken();
            MyApplication.getInstances().toLogin();
        }
    }

    @Override
    public void requestFail(Exception e) {
        // Transport failures reach the callback's onFail unchanged.
    }
}
