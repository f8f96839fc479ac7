/* Stand-in for anet.channel.util.Utils, the network layer bundled in Umeng push (com.umeng.umsdk:push 6.0.1,
   replaced: VerifyError on a JVM, native Android networking): the application context, set once push starts
   (PushAgent.getInstance), null before. */
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context context;
}
