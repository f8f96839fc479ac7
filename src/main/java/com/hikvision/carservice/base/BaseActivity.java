/*
 * Base for the app's activities. onCreate builds the presenter and model from the subclass's two
 * type arguments, inflates the layout, then calls bindViewAndModel, initEveryOne and addListener
 * in that order, and registers a local broadcast receiver and EventBus only when the subclass asks
 * for them; onDestroy releases the same things. The activity also serves as the EasyHttp listener,
 * showing one shared loading dialog while a request runs and toasting failures and non-200 codes.
 * The static helpers for type-argument instances, intent extras, receivers and subscriber
 * detection are reused by BaseFragment.
 */
package com.hikvision.carservice.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.hikvision.carservice.MyApplication;
import com.hikvision.carservice.http.model.HttpData;
import com.hikvision.carservice.http.model.HttpListData;
import com.hikvision.baselib.util.ToastUtil;
import com.hikvision.carservice.widget.LodindDialog;
import com.hjq.http.listener.OnHttpListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import kotlin.Pair;
import okhttp3.Call;

/**
 * Activity的父类
 * @param <P> Presenter 类型
 * @param <M> Model 类型
 */
public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity implements OnHttpListener<Object> {
    public BaseActivity mActivity;
    /**
     * Created by getT from the first type argument and null if that failed, which onDestroy allows
     * for.
     */
    public P mPresenter;
    public M mModel;
    /**
     * One dialog at a time: reused while it is showing, replaced by a new one otherwise, and
     * cleared in onDestroy.
     */
    protected LodindDialog baseload;
    // 分页: the page being requested, and the page size
    protected int mPageNum = 1;
    protected int page_size = 20;
    /**
     * Fetched on first use by saveEditTextAndCloseIMM and then kept.
     */
    private InputMethodManager imm;
    private String SplashScreen; // 统计用的页面名称
    /**
     * Null when filterActions() names no actions, in which case onDestroy has nothing to
     * unregister.
     */
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Index 0 is P and index 1 is M, so a subclass declared as extends
        // BaseActivity<LoginPresenter, LoginModel> gets a new LoginPresenter here and a new
        // LoginModel below.
        mPresenter = getT(this, 0);
        mModel = getT(this, 1);
        // The layout is set before bindViewAndModel so that views looked up there already exist.
        setContentView(getLayoutId());
        bindViewAndModel();
        // Added to the application's activity list here and removed again in onDestroy.
        MyApplication.getInstances().addactivity(this);
        initEveryOne();
        addListener();
        // This runs after the subclass hooks, so a broadcast handled by onReceive finds the views
        // and presenter already set up.
        receiver = registerActions(this, filterActions(), this::onReceive);
        if (hasSubscriber(getClass(), BaseActivity.class)) {
            EventBus.getDefault().register(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void bindViewAndModel();

    /*
    初始化内容
     */
    protected abstract void initEveryOne();

    /*
    添加监听的方法
     */
    protected abstract void addListener();

    /*
    需要接收的本地广播, null for none
     */
    protected String[] filterActions() {
        // Null or an empty array makes registerActions skip registration.
        return null;
    }

    /*
    收到filterActions()中的本地广播
     */
    protected void onReceive(Context context, Intent intent) {
    }

    /*
   提示内容的Toast
    */
    public void shortToast(String str) {
        ToastUtil.getInstance().showToast(str);
    }

    /*
    显示等待层
     */
    public void showLoad(String message) {
        changeLoad(message);
    }

    //改变提示文字; does nothing once the activity is finishing or destroyed
    public void changeLoad(String message) {
        if (!isDestroyed() && !isFinishing()) {
            if (baseload != null && baseload.isShowing()) { // 当前还在显示
                baseload.changeContent(message);
            } else {
                // This path is taken on the first call, or when the previous dialog has been
                // dismissed.
                baseload = new LodindDialog(this, message);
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

    /**
     * Example: starActivity(Detail.class, "id", 5, new Pair<>("name", "a")) starts Detail with
     * extras id=5 and name="a".
     */
    public void starActivity(Class<?> cls, Object... keyValues) {
        startActivity(putExtras(new Intent(this, cls), keyValues));
    }

    public void starActivity(Intent intent) {
        startActivity(intent);
    }

    /*
    收起软键盘 (the text typed so far stays in its field)
     */
    public void saveEditTextAndCloseIMM() {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        View focus = getCurrentFocus();
        // With no focused view, the keyboard is left as it is.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            // Focus is also dropped, so no field keeps the cursor, while its text is left
            // untouched.
            focus.clearFocus();
        }
    }

    /*
    默认状态栏: white, dark icons, content below it
     */
    public void setDefaultBar() {
        Window window = getWindow();
        // Android paints the color from setStatusBarColor only when the translucent flag is
        // cleared and the system-bar-backgrounds flag is set, hence this pair of calls.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // setSystemUiVisibility replaces all flags, so this also clears the layout-fullscreen
        // flags that setImmersiveStatusBar sets and puts the content back below the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /*
    沉浸式状态栏: content is laid out under a status bar of the given color, with dark or light icons
     */
    public void setImmersiveStatusBar(boolean fontIconDark, int statusBarColor) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        // These layout flags let the content extend under the status bar, and stay stable as the
        // bar is shown or hidden.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(fontIconDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public void setStatusBarFontIconDark(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit (0x2000) changes. With flags 0x2400 and dark=false, the
        // result is 0x0400, so the layout flags survive.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static <T> T getT(Object o, int i) {
        try {
            // Only the direct superclass's type arguments are read. If the class extends a
            // superclass that is not parameterized, the ParameterizedType cast fails. The type
            // also needs an accessible no-argument constructor.
            return (T) ((Class) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i])
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure ends here with null instead of an exception.
        return null;
    }

    /**
     * Puts key/value pairs on the intent: alternating keys and values, or Kotlin Pairs.
     */
    static Intent putExtras(Intent intent, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i++) {
            if (keyValues[i] instanceof Pair) {
                Pair<?, ?> pair = (Pair<?, ?>) keyValues[i];
                putExtra(intent, String.valueOf(pair.getFirst()), pair.getSecond());
            } else {
                // ++i consumes the value, so every plain key must be followed by its value in the
                // next slot.
                putExtra(intent, String.valueOf(keyValues[i]), keyValues[++i]);
            }
        }
        return intent;
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            // Strings and boxed numbers are Serializable and go this way; a value that is neither
            // Parcelable nor Serializable fails this cast.
            intent.putExtra(key, (Serializable) value);
        }
    }

    /**
     * Registers a local receiver for actions that calls back target; null when there are none.
     */
    static BroadcastReceiver registerActions(Context context, String[] actions, OnReceive target) {
        if (actions == null || actions.length == 0) {
            return null;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // The anonymous receiver forwards to target, so subclasses only override onReceive and
        // never write a receiver class.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                target.onReceive(context, intent);
            }
        };
        // The receiver is local only, so it hears only broadcasts sent through
        // LocalBroadcastManager in this app.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    interface OnReceive {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Whether cls or a superclass below base declares an @Subscribe method; EventBus rejects a
     * register() without one.
     */
    static boolean hasSubscriber(Class<?> cls, Class<?> base) {
        // The walk excludes base itself, and stops at null if base is not an ancestor.
        // getDeclaredMethods also includes private @Subscribe methods.
        for (Class<?> c = cls; c != null && c != base; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            // Disposing the presenter's subscriptions keeps late responses from calling back into
            // the destroyed screen.
            mPresenter.despose();
        }
        MyApplication.getInstances().removeActivity(this);
        // The dialog is dismissed before super.onDestroy so it does not outlive its window.
        dismissload();
        baseload = null;
        super.onDestroy();
    }

    @Override
    public void onStart(Call call) {
        // changeLoad reuses a dialog that is already showing, so overlapping requests share one
        // dialog, and the first onEnd hides it.
        changeLoad("loading");
    }

    @Override
    public void onSucceed(Object result) {
        // Only the two wrapper types are checked. Code 200 passes silently, any other code toasts
        // the server's message, and any other result type is ignored here.
        if (result instanceof HttpData) {
            HttpData data = (HttpData) result;
            if (data.getCode() != 200) {
                ToastUtils.showShort(data.getMessage());
            }
        } else if (result instanceof HttpListData) {
            HttpListData data = (HttpListData) result;
            if (data.getCode() != 200) {
                ToastUtils.showShort(data.getMessage());
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        dismissload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is resolved lazily to the fully qualified class name, and the same name is
        // used in onPause, so page start and end events pair up.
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
