/*
 * Base for route navigation screens built on the map SDK's AmapRouteActivity. onCreate creates the
 * presenter and model by reflection from the subclass's type arguments, calls bindViewAndModel,
 * adds the screen to MyApplication's activity list, and then runs initEveryOne and addListener in
 * that order. As the EasyHttp listener, it shows a loading dialog when a request starts, toasts
 * non-200 codes or failures, and hides the dialog when the request ends. The screen is an EventBus
 * subscriber only between onStart and onStop, and it reports page start and end to analytics in
 * onResume and onPause.
 */
package com.hikvision.carservice.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.navi.AmapRouteActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.hikvision.carservice.MyApplication;
import com.hikvision.carservice.http.model.HttpData;
import com.hikvision.carservice.http.model.HttpListData;
import com.hikvision.carservice.ui.my.event.EventAddCar;
import com.hikvision.baselib.util.ToastUtil;
import com.hikvision.carservice.widget.LodindDialog;
import com.hjq.http.listener.OnHttpListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 高德地图导航的父类
 * @param <P> Presenter 类型
 * @param <M> Model 类型
 */
public abstract class AmapRouteBaseActivity<P extends BasePresenter,M extends BaseModel> extends AmapRouteActivity implements OnHttpListener {
    protected Activity mActivity;
    public P mPresenter;
    public M mModel;
    private InputMethodManager imm;
    protected LodindDialog baseload;
    /**
     * Page name for analytics, filled lazily with the runtime class name on the first resume or
     * pause.
     */
    private String SplashScreen; // 统计用的页面名称

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mActivity = this;
        // Index 0 is the P argument and index 1 the M argument, matching the order of the class's
        // type parameters.
        mPresenter = getT(this, 0);
        mModel = getT(this, 1);
        // Called once both objects exist and before initEveryOne and addListener run.
        bindViewAndModel();
        MyApplication.getInstances().addactivity(AmapRouteBaseActivity.this);
        initView();
    }

    protected abstract void bindViewAndModel();

    private void initView() {
        initEveryOne();
        addListener();
    }

    /*
    初始化内容
     */
    protected abstract void initEveryOne();

    /*
    添加监听的方法
     */
    protected abstract void addListener();

    @Override
    protected void onStart() {
        super.onStart();
        // Events reach this screen only while it is started; the empty event method below gives
        // the class a @Subscribe method, which EventBus.register requires.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /*
   提示内容的Toast
    */
    public void shortToast(String str){
        ToastUtil.getInstance().showToast(str);
    }
    /*
    显示等待层
     */
    protected void showLoad(String message) {
        // No dialog is shown for a destroyed or finishing activity, since it has no usable window
        // to attach to.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            // A dialog that is still visible is reused with new text instead of opening a second
            // one.
            if (baseload != null && baseload.isShowing()) { // 当前还在显示
                changeLoad(message);
            } else {
                baseload = new LodindDialog(AmapRouteBaseActivity.this,message);
                baseload.showDialog();
            }
        }
    }

    //改变提示文字
    protected void changeLoad(String message) {
        // If no dialog is visible, one is created, so changeLoad("loading") from onStart also
        // opens the dialog.
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            if (baseload != null && baseload.isShowing()) { // 当前还在显示
                baseload.changeContent(message);
            } else {
                baseload = new LodindDialog(AmapRouteBaseActivity.this,message);
                baseload.showDialog();
            }
        }

    }

    //隐藏提示
    public void dismissload() {
        if (baseload != null && baseload.isShowing()) {
            baseload.dismiss();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventAddCar addCar){

    }
    /**
     * Reads the generic superclass of the runtime class, takes type argument i and calls its
     * no-argument constructor; for example, Foo extends AmapRouteBaseActivity<FooPresenter,
     * FooModel> with i = 0 yields a new FooPresenter. Any exception is printed and null is
     * returned.
     */
    public static <T> T getT(Object o, int i) {
        try {
            return (T) ((Class) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i])
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }
    @Override
    protected void onDestroy() {
        // The presenter is released before the screen leaves the application's activity list.
        mPresenter.despose();
        MyApplication.getInstances().removeActivity(AmapRouteBaseActivity.this);
        if (baseload != null) {
            baseload = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Call call) {
        // Called by EasyHttp when a request begins; it opens or updates the loading dialog.
        changeLoad("loading");
    }

    @Override
    public void onSucceed(Object result) {
        // Code 200 counts as success and shows nothing. Results that are neither HttpData nor
        // HttpListData are not checked.
        if(result instanceof HttpData){
            HttpData data=(HttpData) result;
            if(data.getCode()!=200){
                ToastUtils.showShort(data.getMessage());
            }
        }else if(result instanceof HttpListData){
            HttpListData data=(HttpListData) result;
            if(data.getCode()!=200){
                // This branch reads the message from the HttpListData it matched.
                ToastUtils.showShort(data.getMessage());
            }

        }
    }

    @Override
    public void onFail(Exception e) {
        // Any failure shows the exception's message as a short toast.
        ToastUtils.showShort(e.getMessage());

    }

    @Override
    public void onEnd(Call call) {
        // Pairs with onStart(Call): the dialog is hidden once the request finishes, whether it
        // succeeded or failed.
        dismissload();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The same name is computed in onPause, so onPageStart and onPageEnd always get a matching
        // page name.
        if (TextUtils.isEmpty(SplashScreen)) {
            SplashScreen = this.getClass().getName();
        }
        MobclickAgent.onPageStart(SplashScreen);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (TextUtils.isEmpty(SplashScreen)) {
            SplashScreen = this.getClass().getName();
        }
        MobclickAgent.onPageEnd(SplashScreen);
        MobclickAgent.onPause(this);
    }
}
