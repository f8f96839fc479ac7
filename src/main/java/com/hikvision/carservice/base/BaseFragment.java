/*
 * Gives each fragment the same setup as BaseActivity through that class's static helpers.
 * onViewCreated creates a fresh presenter and model from the type arguments, runs bindViewAndModel
 * and then initEveryOne, and registers the receiver and EventBus when needed. pullData runs on the
 * first onResume after each view creation.
 */
package com.hikvision.carservice.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment的父类. It lives in a BaseActivity, which shows its loading, toasts and status bar and
 * listens to its EasyHttp requests. Presenter, receiver and EventBus follow the fragment's view:
 * set up in onViewCreated, released in onDestroyView.
 * @param <P> Presenter 类型
 * @param <M> Model 类型
 */
public abstract class BaseFragment<P extends BasePresenter, M extends BaseModel> extends Fragment {
    public BaseActivity mActivity;
    public P mPresenter;
    public M mModel;
    private BroadcastReceiver receiver;
    private boolean dataPulled;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws. Before attach, mActivity is null,
        // so the delegating methods below work only while the fragment is attached.
        mActivity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getT reads this fragment's own superclass arguments, and a new presenter is built for
        // each new view.
        mPresenter = BaseActivity.getT(this, 0);
        mModel = BaseActivity.getT(this, 1);
        bindViewAndModel();
        initEveryOne();
        // The activity is used as the context both here and when unregistering in onDestroyView.
        receiver = BaseActivity.registerActions(mActivity, filterActions(), this::onReceive);
        if (BaseActivity.hasSubscriber(getClass(), BaseFragment.class)) {
            EventBus.getDefault().register(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void bindViewAndModel();

    /*
    初始化内容
     */
    protected void initEveryOne() {
    }

    /*
    首次显示时加载数据
     */
    protected void pullData() {
    }

    /*
    需要接收的本地广播, null for none
     */
    protected String[] filterActions() {
        return null;
    }

    /*
    收到filterActions()中的本地广播
     */
    protected void onReceive(Context context, Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume after the view is created pulls data, and later resumes, such
        // as coming back from another activity, skip it. onDestroyView clears the flag, so a
        // re-created view pulls again.
        if (!dataPulled) {
            dataPulled = true;
            pullData();
        }
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
            receiver = null;
        }
        dataPulled = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // mPresenter is null here if getT failed in onViewCreated.
        if (mPresenter != null) {
            // The disposed presenter is not reused, because the next onViewCreated builds a new
            // one.
            mPresenter.despose();
        }
        super.onDestroyView();
    }

    public void starNexActivty(Class<?> cls, Object... keyValues) {
        startActivity(BaseActivity.putExtras(new Intent(mActivity, cls), keyValues));
    }

    public void shortToast(String str) {
        mActivity.shortToast(str);
    }

    public void changeLoad(String message) {
        mActivity.changeLoad(message);
    }

    public void dismissload() {
        mActivity.dismissload();
    }

    public void setImmersiveStatusBar(boolean fontIconDark, int statusBarColor) {
        mActivity.setImmersiveStatusBar(fontIconDark, statusBarColor);
    }

    public void setStatusBarFontIconDark(boolean dark) {
        mActivity.setStatusBarFontIconDark(dark);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The framework's status_bar_height dimension is used, and 0 is returned when that
        // resource id is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
