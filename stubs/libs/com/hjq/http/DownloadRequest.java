/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: downloads url into file with the served OkHttp on a
 * background thread, reporting progress to the OnDownloadListener on the main thread. */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public final class DownloadRequest {

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        File file = mFile;
        OnDownloadListener l = mListener;
        EasyHttp.post(mOwner, () -> l.onStart(file));
        EasyHttp.EXECUTOR.execute(() -> {
            // Built without the headers set in EasyConfig, which EasyHttp also adds to download
            // requests.
            Request request = new Request.Builder().url(mUrl).method(mMethod.name(), null).build();
            try (Response response = EasyConfig.getInstance().mClient.newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                long total = response.body().contentLength();
                long done = 0;
                int percent = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long bytes = done;
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        if (p != percent || total <= 0) {   // at most one report per percent
                            percent = p;
                            EasyHttp.post(mOwner, () -> l.onByte(file, total, bytes));
                            EasyHttp.post(mOwner, () -> l.onProgress(file, p));
                        }
                    }
                }
                EasyHttp.post(mOwner, () -> l.onComplete(file));
            } catch (Exception e) {
                EasyHttp.post(mOwner, () -> l.onError(file, e));
            }
            EasyHttp.post(mOwner, () -> l.onEnd(file));
        });
    }
}
