/*
 * Sets up process-wide services when the app starts: networking, toasts, colours, preferences,
 * files, Fresco images, WeChat pay results, and an EasyHttp client with its server, handler, retry
 * policy and headers. A static block gives every SmartRefreshLayout a material header and a
 * classic footer. The instance registers itself for activity lifecycle callbacks and, as each
 * activity is created, rescales that activity's display metrics so the screen's short side spans
 * about 375 density-independent pixels. It also keeps a static self-reference and an activity list
 * that exit() finishes in reverse order.
 */
package com.hikvision.baselib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hikversion.baselib.R;
import com.hikvision.carservice.http.NetworkManager;
import com.hikvision.carservice.http.model.RequestHandler;
import com.hikvision.carservice.http.server.ReleaseServer;
import com.hikvision.carservice.util.ColorUtil;
import com.hikvision.carservice.util.FileUtil;
import com.hikvision.carservice.util.FunUtils;
import com.hikvision.carservice.util.ImagePipelineConfigUtils;
import com.hikvision.carservice.util.PreferenceUtil;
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

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * WeChat API handle, created and registered in onCreate; null before that.
     */
    private IWXAPI iwxapi;

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    static {
//设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //指定为MaterialHeader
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
     * Set in onCreate; null until the application object has been created.
     */
    public static BaseApplication instances;
    /**
     * Changed only through addactivity, removeActivity and exit; the lifecycle callbacks here do
     * not touch it.
     */
    public List<Activity> mActivities = new ArrayList<>();

    public String curCity = "";

    /**
     * Screen width in pixels, read once in onCreate from the application's resources.
     */
    public int windowWidth = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstances() already works for code run by the init calls below.
        instances = this;
        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NetworkManager.getInstance().init(pi.versionName);
        ToastUtil.getInstance().init(getApplicationContext());
        ColorUtil.getInstance().init(getApplicationContext());
        PreferenceUtil.init(getApplicationContext());
        FileUtil.init(getApplicationContext());
        FileUtil.cretFile();
        windowWidth = getResources().getDisplayMetrics().widthPixels;
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        WXPayResultUti.getInstance().init(getApplicationContext());

        // Receives errors RxJava cannot deliver to a subscriber and only prints and logs them,
        // instead of leaving them to RxJava's default handling, which passes them to the thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                throwable.printStackTrace();
                Log.e("wt",throwable.getMessage()+"\n" +throwable.getCause());
            }
        });

        ReleaseServer myServer = new ReleaseServer();
        initLogUtils();

        // Global EasyHttp setup with 10 s read and write timeouts and one retry after 1000 ms.
        EasyConfig.with(new OkHttpClient.Builder()
                // 超时时间设置
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .build())
                // 设置服务器配置
                .setServer(myServer)
                // 设置请求处理策略
                .setHandler(new RequestHandler(this))
                // 设置请求重试次数
                .setRetryCount(1)
                // 设置请求重试时间
                .setRetryTime(1000)
                .into();

        // Header values are evaluated once here, so the token is the one stored at startup; for
        // versionName 1.2.0 on model X the version header is android-1.2.0-X.
        EasyConfig.getInstance()
                .addHeader("X-Token", FunUtils.INSTANCE.getToken())
                .addHeader("hik-version", "android-" + pi.versionName + "-" + Build.MODEL);

        // 初始化微信 api
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 将该app注册到微信, appId 需要替换为你的应用 id
        iwxapi.registerApp("YOUR_WX_APP_ID");

        // Registers this instance so onActivityCreated rescales every activity created from now
        // on.
        this.registerActivityLifecycleCallbacks(this);

    }

    private void initLogUtils() {
        // Turns off LogUtils output and its border decoration.
        LogUtils.getConfig().setLogSwitch(false)
                .setBorderSwitch(false);

        // Centres ToastUtils toasts with no offset.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
    }

    public static BaseApplication getInstances() {
        return instances;
    }

    /**
     * Takes activities off the end and finishes each, newest added first, until the list is empty;
     * an empty list does nothing.
     */
    public void exit() {
        while (mActivities.size() > 0) {
            mActivities.remove(mActivities.size() - 1).finish();
        }
    }

    /**
     * No duplicate check: an activity added twice stays in the list once after a single
     * removeActivity call.
     */
    public void addactivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        //用于判断是横屏还是纵屏 w>h是横屏，反之是竖屏
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;

        //scale是当前屏幕分辨率与UI高保真效果图比例值
        //以横屏或竖屏的短边为基准进行等比缩放
        float scale = (w > h ? h : w) / 375f;

        // 强制修改系统像素密度，加0.5f四舍五入取整
        int targetDensity = (int) (160 * scale + 0.5f);
        // Changes this activity's metrics object in place rather than a copy.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.densityDpi = targetDensity;
        // 461 / 160 = 2.88125, so 1080 px spans about 375 dp.
        displayMetrics.density = targetDensity / 160f;
        // Copying density makes text scale with the layout and drops the user's font-size factor.
        displayMetrics.scaledDensity = displayMetrics.density;

    }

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
