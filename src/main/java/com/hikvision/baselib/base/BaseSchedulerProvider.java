/*
 * Supplies RxJava schedulers for computation, IO and UI work, plus a transformer that applies
 * schedulers to an observable stream.
 */
package com.hikvision.baselib.base;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

/**
 * rxjava调用线程控制器
 */
public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();

    <T> ObservableTransformer<T, T> applySchedulers();
}
