/*
 * Base error handler for RxJava subscriptions. It logs every stack frame of the throwable, then
 * passes one message to the subclass's doWhileOurExcepction. An ApiExcepction supplies its display
 * message, and any other error supplies getMessage(), which may be null.
 */
package com.hikvision.carservice.http;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * 文件描述：统一处理自定义异常
 */

public abstract class MyErrorConsumer implements Consumer<Throwable> {



    @Override
    public void accept(java.lang.Throwable throwable) {
        StackTraceElement[] trace =  throwable.getStackTrace();
        if (trace != null) {
            // Each frame is logged as four separate entries (class, file, line number and method),
            // followed by a separator line.
            for (int i = 0; i < trace.length; i++) {
                Log.e("wt", "xx" + trace[i].getClassName() + "\t");
                Log.e("wt", "xx" +trace[i].getFileName() + "\t");
                Log.e("wt", "xx" +trace[i].getLineNumber() + "\t");
                Log.e("wt", "xx" +trace[i].getMethodName());
                Log.e("wt", "xx-----------------------------------");
            }
        }
        if(throwable instanceof ApiExcepction){
            ApiExcepction excepction= (ApiExcepction) throwable;
            String message=excepction.getDisplayMessage();
            doWhileOurExcepction(message);
        }else {
            doWhileOurExcepction(throwable.getMessage());
        }
    }

    /**
     * 处理自定义异常
     * @param message
     */
    public abstract void doWhileOurExcepction(String message);
}
