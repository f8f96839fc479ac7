/*
 * Supplies RxJava computation, I/O and UI schedulers, plus a transformer that applies them to a
 * stream.
 */
package com.hikvision.carservice.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();

    <T> ObservableTransformer<T, T> applySchedulers();
}
