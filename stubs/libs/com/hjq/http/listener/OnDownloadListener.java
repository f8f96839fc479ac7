/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: download callbacks, all run on the main thread. */
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    void onStart(File file);

    /** progress in percent, 0..100 */
    void onProgress(File file, int progress);

    void onByte(File file, long totalByte, long downloadByte);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
