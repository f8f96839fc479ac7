/* Stand-in for Umeng push's UMessage (com.umeng.umsdk:push 6.0.1, replaced: VerifyError on a JVM): a push
   message; extra holds its custom key/value fields. */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
}
