/*
 * Sets up the app process as a single shared instance that other classes reach through
 * getInstances(). The static block gives every SmartRefreshLayout a Material-style header and a
 * classic footer. onCreate then initialises the network managers, toasts, colours, preferences and
 * files. It also sets up push and WeChat (only after user consent), Fresco image loading, an
 * RxJava error handler, logging and the global EasyHttp client with its common headers. The object
 * also registers itself for activity lifecycle callbacks, so each new activity's display metrics
 * are rescaled to a 375-wide design. It keeps the activity list that base activities add to and
 * remove from, and exit() finishes everything in that list.
 */
package com.hikvision.carservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hikvision.baselib.util.GenerateSigUtil;
import com.hikvision.carservice.http.HIKNetworkManager;
import com.hikvision.carservice.http.NetworkManager;
import com.hikvision.carservice.http.model.RequestHandler;
import com.hikvision.carservice.http.server.ReleaseServer;
import com.hikvision.carservice.ui.my.login.LoginActivity;
import com.hikvision.carservice.ui.my.model.UserInfoBean;
import com.hikvision.carservice.util.AppUtil;
import com.hikvision.carservice.util.ColorUtil;
import com.hikvision.carservice.util.FileUtil;
import com.hikvision.carservice.util.FunUtils;
import com.hikvision.carservice.util.ImagePipelineConfigUtils;
import com.hikvision.carservice.util.PreferenceUtil;
import com.hikvision.carservice.util.PushHelper;
import com.hikvision.baselib.util.ToastUtil;
import com.hikvision.carservice.util.WXPayResultUti;
import com.hjq.http.EasyConfig;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate, so it is null until the application object has been created; getInstances()
     * returns this field.
     */
    public static MyApplication instances;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new MaterialHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                layout.setPrimaryColorsId(R.color.white, android.R.color.black);
                return new ClassicsFooter(context);
            }
        });
    }

    /**
     * Base activities add themselves on create and remove themselves on destroy; insertion order
     * is kept, which lets exit() finish the newest activity first.
     */
    public List<Activity> mActivities = new ArrayList<Activity>();
    //用于储存用户的数据的实体
    public UserInfoBean userInfoBean;
    public String curCity="茂名";
    /**
     * Raw screen width in pixels, captured once in onCreate; it stays 0 before that.
     */
    public int windowWidth=0;

    /**
     * Stays null when the user has not agreed, because initPushSDK returns before creating it, so
     * callers of getIwxapi() can get null.
     */
    public IWXAPI iwxapi;
    //跳转到登录页面
    public void toLogin() {
        // Skips the jump when the login screen is already on top, so repeated calls do not stack
        // login screens; NEW_TASK is needed to start from the application context, and CLEAR_TASK
        // drops the activities already in the task.
        if (!AppUtil.isTopActivity("LoginActivity", getApplicationContext())) {
            Intent intent = new Intent(MyApplication.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;

        // Both network managers get the version name before any request can be made.
        NetworkManager.getInstance().init(BuildConfig.VERSION_NAME);
        HIKNetworkManager.getInstance().init(BuildConfig.VERSION_NAME);
        ToastUtil.getInstance().init(getApplicationContext());
        com.hikvision.baselib.util.ToastUtil.getInstance().init(getApplicationContext());
        ColorUtil.getInstance().init(getApplicationContext());
        com.hikvision.carservice.util.ColorUtil.getInstance().init(getApplicationContext());
        PreferenceUtil.init(getApplicationContext());
        FileUtil.init(getApplicationContext());
        // Must follow FileUtil.init, which hands the utility the context it works with.
        FileUtil.cretFile();

        initPushSDK();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        windowWidth=dm.widthPixels;

        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        WXPayResultUti.getInstance().init(getApplicationContext());

        // Errors RxJava cannot deliver to a subscriber end up here, so they are printed and logged
        // rather than going to the default uncaught-exception path.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
                //空指针异常 的错误信息就没有
                LogUtils.e("wt", throwable.getMessage() + "\n" + throwable.getCause());
            }
        });

        // 定义 域名、路径 在线上还是测试环境
        ReleaseServer server = new ReleaseServer();

        initLogUtils();

        // 网络请求框架初始化
        EasyConfig.with(new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build())
                // 是否打印日志
                .setLogEnabled(false)
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(this))
                // 设置请求重试次数
                .setRetryCount(0)
                // 设置请求重试时间
                .setRetryTime(1000)
                // 启用配置
                .into();
        // Header values are evaluated once, here at startup; for example the version header
        // becomes "android-0.0.1-" followed by the device model.
        EasyConfig.getInstance().addHeader("X-Token", FunUtils.INSTANCE.getToken()).addHeader("Authorization", FunUtils.INSTANCE.getHIkToken())
                .addHeader("ClientType", "1").addHeader("CustomPayload", GenerateSigUtil.getCustomPayload()).addHeader("hik-version", "android-" + BuildConfig.VERSION_NAME + "-" + Build.MODEL);

        // Registered last, so the density rescaling in onActivityCreated applies to every activity
        // created after startup.
        registerActivityLifecycleCallbacks(MyApplication.this);
    }

    //初始化日志打印的工具
    private void initLogUtils() {
        // Both switches follow BuildConfig.DEBUG, which is false in this build, so logging and its
        // borders are off.
        LogUtils.getConfig()
                .setLogSwitch(BuildConfig.DEBUG)
                .setBorderSwitch(BuildConfig.DEBUG);

        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
    }

    private void initPushSDK(){
        // Without consent nothing below runs: no push setup, no WeChat registration.
        if(!FunUtils.INSTANCE.getIsAgree()){
            return;
        }
        // 友盟相关消息推送的日志开关
        UMConfigure.setLogEnabled(BuildConfig.DEBUG);
        // 预初始化应用信息
        PushHelper.preInit(this);

        // 注册到微信
        //APP_ID是微信开放平台上注册应用时分配的ID
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");

        // In the main process push setup runs on a new background thread, so onCreate does not
        // wait for it; in any other process it runs synchronously.
        if (AppUtil.isMainProcess(this)) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.init(getApplicationContext());
                }
            }).start();
        } else {
            PushHelper.init(getApplicationContext());
        }

    }
    public static MyApplication getInstances() {
        return instances;
    }

    public void exit() {
        // Each activity is removed before finish() is called, so a later removeActivity for it
        // finds nothing and the loop ends with an empty list.
        while (mActivities.size() > 0) {
            Activity activity = mActivities.remove(mActivities.size() - 1);
            activity.finish();
        }
    }

    public void addactivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry and does nothing if the activity is absent.
        mActivities.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final DisplayMetrics appDisplayMetrics = activity.getResources().getDisplayMetrics();
        int shortSize;
        // The shorter side is used so the scale is the same in portrait and landscape.
        if (appDisplayMetrics.widthPixels > appDisplayMetrics.heightPixels) {
            shortSize = appDisplayMetrics.heightPixels;
        } else {
            shortSize = appDisplayMetrics.widthPixels;
        }

        // all exists layouts is designed for device with width = 375
        final int targetDensityDpi = (int) (shortSize / 375f * 160f + 0.5f);
        final float targetDensity = targetDensityDpi / 160f;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        appDisplayMetrics.density = targetDensity;
        // Setting scaledDensity to the same value makes sp text scale exactly like dp.
        appDisplayMetrics.scaledDensity = targetDensity;
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
