/*
 * Turns a stream of BaseResponse envelopes into a stream of Optional data. handleResult first maps
 * transport errors through CustomException.handleException, then ResponseFunction checks each
 * response code. A code of "200" emits the wrapped data, and every other code becomes an
 * ApiExcepction error, some of them after clearing the token and opening login or after showing a
 * toast.
 */
package com.hikvision.carservice.http;

import com.hikvision.carservice.MyApplication;
import com.hikvision.carservice.base.Optional;
import com.hikvision.carservice.util.FunUtils;
import com.hikvision.baselib.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 文件描述：统一处理返回的结果
 */

public class ResponseTransformer {

    /**
     * 统一处理返回的结果
     * @param <T>
     * @return
     */
    public static <T> ObservableTransformer<BaseResponse<T>, Optional<T>> handleResult(){
                // Error conversion sits before flatMap, so an ApiExcepction raised inside
                // ResponseFunction reaches subscribers unchanged rather than passing through
                // CustomException.
                return upstream -> upstream
                        .onErrorResumeNext(new ErrorResumeFunction<T>())
                        .flatMap(new ResponseFunction<T>());

    }


    private static <T> Observable<Optional<T>> createHttpData(final Optional<T> optional){
        // Emits the single Optional, then completes.
        return Observable.create(emitter -> {
            try {
                emitter.onNext(optional);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * 请求过程中的异常统一转换处理
     */
    private static class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends BaseResponse<T>>> {
        @Override
        public ObservableSource<? extends BaseResponse<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(CustomException.handleException(throwable));
        }
    }

    /**
     * 服务器返回数据处理
     * @param <T>
     */
    private static class ResponseFunction<T> implements Function<BaseResponse<T>, ObservableSource<Optional<T>>>{

        @Override
        public ObservableSource<Optional<T>> apply(BaseResponse<T> tBaseResponse) throws Exception {


            String code=tBaseResponse.getCode();
            String msg=tBaseResponse.getMsg();


            if ("200".equals(code)) {
                return createHttpData(new Optional<T>(tBaseResponse.getData()));
            } else if("100201".equals(code)){
                // Like the "401" branch, this one clears the stored token and starts login, but it
                // replaces the server message with a fixed one.
                FunUtils.INSTANCE.clearToken();
                MyApplication.getInstances().toLogin();
                return Observable.error(new ApiExcepction(code, "登录失效"));
            }else if("401".equals(code)){
                FunUtils.INSTANCE.clearToken();
                MyApplication.getInstances().toLogin();
                return Observable.error(new ApiExcepction(code, msg));
            }else if("0xd12200".equals(code)) {
                // This code and the next one show the server message as a toast before failing.
                ToastUtil.getInstance().showToast(msg);
                return Observable.error(new ApiExcepction(code, msg));
            }else if("0xd12600000".equals(code)) {
                ToastUtil.getInstance().showToast(msg);
                return Observable.error(new ApiExcepction(code, msg));
            }
            else {
                // Any other code, including a null one, fails with the server's own code and
                // message.
                return Observable.error(new ApiExcepction(code, msg));
            }
        }
    }

}
