// Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): url, tag, headers and params of a request, sent with OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        if (key != null && file != null) {
            List<File> files = fileParams.get(key);
            if (files == null) {
                files = new ArrayList<>();
                fileParams.put(key, files);
            }
            files.add(file);
        }
        return (R) this;
    }

    /** Builds the OkHttp request for the resolved url; listener gets the upload progress of a body. */
    protected abstract okhttp3.Request buildRequest(HttpUrl httpUrl, StringCallback callback);

    /** Sends the request in the background; callback runs on the main thread: onSuccess or onError, then onFinish. */
    public void execute(final StringCallback callback) {
        // No onStart is called before sending; OkGo's callbacks receive onStart before the request
        // goes out.
        HttpUrl httpUrl = OkGo.resolve(url);
        if (httpUrl == null) {
            deliverError(callback, null, new IllegalArgumentException("bad url: " + url));
            return;
        }
        okhttp3.Request request;
        try {
            request = buildRequest(httpUrl, callback);
        } catch (RuntimeException e) {
            deliverError(callback, null, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final String body;
                try {
                    body = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    deliverError(callback, null, e);
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(callback, body, new IOException("HTTP " + response.code() + " for " + call.request().url()));
                    return;
                }
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess(Response.success(body));
                        } finally {
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    private static void deliverError(final StringCallback callback, final String body, final Throwable e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(Response.error(body, e));
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    /** Posts one upload progress report to the main thread. */
    protected static void deliverProgress(final StringCallback callback, final float fraction) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                Progress progress = new Progress();
                progress.fraction = fraction;
                callback.uploadProgress(progress);
            }
        });
    }

    protected static okhttp3.Request.Builder newBuilder(HttpUrl httpUrl, Object tag, Map<String, String> headers) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }
}
