/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: sees every outcome on the main thread before the listener does. */
package com.hjq.http.config;

public interface IRequestHandler {

    /** The parsed answer, before it reaches OnHttpListener.onSucceed. */
    void requestSucceed(Object result);

    /** The failure, before it reaches OnHttpListener.onFail. */
    void requestFail(Exception e);
}
