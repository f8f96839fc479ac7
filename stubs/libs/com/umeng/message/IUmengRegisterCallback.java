/* Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.umsdk:push 6.0.1, replaced: VerifyError on a
   JVM). */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
