/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: the get/post/put/delete builder. URL = server + api path;
 * the api object's non-null fields (read with Gson) go as query parameters for GET, else as a form unless json(..) gave a body.
 * The answer is parsed with Gson into the listener's type argument and shown to the IRequestHandler, then to the listener. */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpMethod;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class HttpRequest {

    static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final LifecycleOwner mOwner;
    private final HttpMethod mMethod;
    private String mServer;
    private IRequestApi mApi;
    private RequestBody mJson;

    HttpRequest(LifecycleOwner owner, HttpMethod method) {
        mOwner = owner;
        mMethod = method;
    }

    /** Base URL used instead of the configured server. */
    public HttpRequest server(String url) {
        mServer = url;
        return this;
    }

    public HttpRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public HttpRequest json(String json) {
        mJson = RequestBody.create(JSON, json);
        return this;
    }

    public HttpRequest json(Map<?, ?> map) {
        return json(GSON.toJson(map));
    }

    public HttpRequest json(List<?> list) {
        return json(GSON.toJson(list));
    }

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        OnHttpListener l = listener;
        Type type = resultType(listener.getClass(), new HashMap<>());
        final Call call;
        try {
            call = config.mClient.newCall(build(config));
        } catch (RuntimeException e) {
            fail(config.mHandler, l, e);
            return;
        }
        EasyLog.json(mMethod + " " + call.request().url());
        EasyHttp.post(mOwner, () -> l.onStart(call));
        EasyHttp.EXECUTOR.execute(() -> {
            try {
                Object result;
                try (Response response = execute(call, config)) {
                    // A non-2xx answer fails here and Gson parses the body, so the IRequestHandler
                    // only sees the finished result; in EasyHttp the handler gets the Response
                    // itself, does the parsing and may turn an answer into a failure.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    String text = response.body().string();
                    EasyLog.json(text);
                    result = GSON.fromJson(text, type);
                }
                IRequestHandler handler = config.mHandler;
                EasyHttp.HANDLER.post(() -> {
                    if (handler != null) handler.requestSucceed(result);
                });
                EasyHttp.post(mOwner, () -> l.onSucceed(result));
            } catch (Exception e) {
                fail(config.mHandler, l, e);
            }
            EasyHttp.post(mOwner, () -> l.onEnd(call));
        });
    }

    private void fail(IRequestHandler handler, OnHttpListener l, Exception e) {
        EasyHttp.HANDLER.post(() -> {
            if (handler != null) handler.requestFail(e);
        });
        EasyHttp.post(mOwner, () -> l.onFail(e));
    }

    private Request build(EasyConfig config) {
        String url = mServer != null ? mServer + mApi.getApi()
                : config.mServer.getHost() + config.mServer.getPath() + mApi.getApi();
        // only read when sent (a json(..) body replaces them): an api may hold fields Gson cannot read, e.g. File lists
        JsonObject fields = mMethod == HttpMethod.GET || mJson == null ? GSON.toJsonTree(mApi).getAsJsonObject() : null;
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : config.mHeaders.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        if (mMethod == HttpMethod.GET) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            // Parameter names come from Gson, so @SerializedName counts while EasyHttp's own
            // @HttpRename and @HttpIgnore field annotations are ignored.
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                query.addQueryParameter(field.getKey(), text(field.getValue()));
            }
            return builder.url(query.build()).get().build();
        }
        RequestBody body = mJson;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                form.add(field.getKey(), text(field.getValue()));
            }
            body = form.build();
        }
        return builder.url(url).method(mMethod.name(), body).build();
    }

    private static String text(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** Sends the call, again after a network error up to the configured retry count. */
    private static Response execute(Call call, EasyConfig config) throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                return call.execute();
            } catch (IOException e) {
                if (i >= config.mRetryCount || call.isCanceled()) throw e;
                Thread.sleep(config.mRetryTime);
                call = call.clone();
            }
        }
    }

    /** T of OnHttpListener<T> as bound somewhere up the class hierarchy of the listener; Object if left raw. */
    private static Type resultType(Type type, Map<TypeVariable<?>, Type> bound) {
        Class<?> raw;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            raw = (Class<?>) p.getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Type[] args = p.getActualTypeArguments();
            for (int i = 0; i < vars.length; i++) {
                Type arg = args[i] instanceof TypeVariable ? bound.get(args[i]) : args[i];
                bound.put(vars[i], arg != null ? arg : Object.class);
            }
            if (raw == OnHttpListener.class) return bound.get(vars[0]);
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
            if (raw == OnHttpListener.class) return Object.class;
        } else {
            return null;
        }
        for (Type parent : raw.getGenericInterfaces()) {
            Type found = resultType(parent, bound);
            if (found != null) return found;
        }
        return raw.getGenericSuperclass() != null ? resultType(raw.getGenericSuperclass(), bound) : null;
    }
}
