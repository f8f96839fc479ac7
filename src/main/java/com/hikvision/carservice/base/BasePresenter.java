/*
 * Every request method follows one path: the model's call, then ResponseTransformer.handleResult,
 * then the schedulers (work on io, delivery on the main thread), then subscribe. Success goes to a
 * view callback and failure goes to MyErrorConsumer's doWhileOurExcepction. Each Disposable is
 * added to mDisposable. bindModeAndView must run before any request, since every request
 * dereferences model and view.
 */
package com.hikvision.carservice.base;

import com.google.gson.Gson;
import com.hikvision.baselib.base.BaseView;
import com.hikvision.baselib.bean.AppAdBean;
import com.hikvision.baselib.bean.ChallengeBean;
import com.hikvision.baselib.bean.LoginSuccessBean;
import com.hikvision.baselib.bean.NoticeUrlBean;
import com.hikvision.baselib.bean.PayTypeBean;
import com.hikvision.carservice.http.BaseSchedulerProvider;
import com.hikvision.carservice.http.MyErrorConsumer;
import com.hikvision.carservice.http.ResponseTransformer;
import com.hikvision.carservice.http.SchedulerProvider;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * presenter基类: holds the model and the view, and owns every subscription in mDisposable so that
 * despose() releases them together. The requests shared by many screens are here; their results go
 * to the BaseView callbacks.
 * @param <V> view 类型
 */
public class BasePresenter<V extends BaseView> {

    /** 广告账号ID (pid of citykit-app/app/ad/get), a placeholder like the other account ids. */
    private static final String AD_PID = "YOUR_PID";
    /** 1 = Android, as in the ClientType header. */
    private static final int CLIENT_TYPE = 1;
    /**
     * This is the content type of every body built by getRequestBody.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Null until bindModeAndView is called.
     */
    protected V view;
    protected BaseModel model;
    protected BaseSchedulerProvider schedulerProvider = SchedulerProvider.getInstance();
    /**
     * After dispose(), RxJava's CompositeDisposable disposes anything added later at once, so
     * requests started after despose never deliver.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    public void bindModeAndView(BaseModel model, V view) {
        this.model = model;
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public BaseModel getModel() {
        return model;
    }

    /**
     * Drops every request still running; called when the screen is destroyed.
     */
    public void despose() {
        mDisposable.dispose();
    }

    /**
     * The map as a JSON body.
     */
    public RequestBody getRequestBody(Map<String, ?> map) {
        // Example: a map {parkId="p1", type=2} becomes the body {"parkId":"p1","type":2}, sent as
        // application/json in UTF-8.
        return RequestBody.create(JSON, new Gson().toJson(map));
    }

    /**
     * 获取广告位的广告
     */
    public void getAppAd(int position) {
        Disposable disposable = model.getAdd(AD_PID, CLIENT_TYPE, position)
                .compose(ResponseTransformer.<AppAdBean>handleResult())
                .compose(schedulerProvider.<Optional<AppAdBean>>applySchedulers())
                .subscribe(bo -> view.getAddSuccess(bo.getIncludeNull(), position), new MyErrorConsumer() {
                    @Override
                    public void doWhileOurExcepction(String message) {
                        // A failed ad request reaches the view without a message, unlike the other
                        // requests, which pass one to httpError.
                        view.getAddFail();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * 获取协议/须知的链接; parkId may be null.
     */
    public void getViewNotice(int noticeType, String parkId) {
        Disposable disposable = model.getViewNotice(noticeType, parkId)
                .compose(ResponseTransformer.<NoticeUrlBean>handleResult())
                .compose(schedulerProvider.<Optional<NoticeUrlBean>>applySchedulers())
                .subscribe(bo -> view.getViewNotice(bo.getIncludeNull(), noticeType), new MyErrorConsumer() {
                    @Override
                    public void doWhileOurExcepction(String message) {
                        view.httpError(message);
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * 获取登录用的挑战码; the caller shows the loading, which stays up on success for the login
     * that follows.
     */
    public void getChallengeCode(Map<String, ?> map) {
        Disposable disposable = model.getChallengeCode(getRequestBody(map))
                .compose(ResponseTransformer.<ChallengeBean>handleResult())
                .compose(schedulerProvider.<Optional<ChallengeBean>>applySchedulers())
                .subscribe(bo -> view.getChallengeCode(bo.getIncludeNull()), new MyErrorConsumer() {
                    @Override
                    public void doWhileOurExcepction(String message) {
                        // Only the failure path hides the loading here.
                        view.dismissLoading();
                        view.httpError(message);
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * 获取车场支持的支付方式
     */
    public void getPayType(String parkId, int orderType) {
        Disposable disposable = model.getPayType(parkId, orderType)
                .compose(ResponseTransformer.<PayTypeBean>handleResult())
                .compose(schedulerProvider.<Optional<PayTypeBean>>applySchedulers())
                .subscribe(bo -> view.getPayType(bo.getIncludeNull()), new MyErrorConsumer() {
                    @Override
                    public void doWhileOurExcepction(String message) {
                        view.httpError(message);
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * 刷新token
     */
    public void refreshToken(Map<String, ?> map) {
        Disposable disposable = model.refreshToken(getRequestBody(map))
                .compose(ResponseTransformer.<LoginSuccessBean>handleResult())
                .compose(schedulerProvider.<Optional<LoginSuccessBean>>applySchedulers())
                .subscribe(bo -> view.getRefreshToken(bo.getIncludeNull()), new MyErrorConsumer() {
                    @Override
                    public void doWhileOurExcepction(String message) {
                        view.httpError(message);
                    }
                });
        mDisposable.add(disposable);
    }
}
