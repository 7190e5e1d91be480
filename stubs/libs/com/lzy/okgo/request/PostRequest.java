// Stand-in for OkGo 3 (com.lzy.okgo.request.PostRequest): POST as a form, or multipart when files are given or asked for.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean isMultipart;

    public PostRequest(String url) {
        super(url);
    }

    /** Sends multipart/form-data even without files. */
    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (key != null && files != null) {
            for (File file : files) {
                params(key, file);
            }
        }
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest(HttpUrl httpUrl, StringCallback callback) {
        RequestBody body;
        // OkHttp refuses a multipart body without parts: an empty request goes as an empty form.
        if ((isMultipart || !fileParams.isEmpty()) && !(params.isEmpty() && fileParams.isEmpty())) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
                for (File file : e.getValue()) {
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(guessMediaType(file), file));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return newBuilder(httpUrl, tag, headers).post(new ProgressBody(body, callback)).build();
    }

    private static MediaType guessMediaType(File file) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    /** Counts the bytes written and reports the share sent, at most every 300 ms and once at the end. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final StringCallback callback;

        ProgressBody(RequestBody delegate, StringCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.currentTimeMillis();
                    if (total > 0 && written < total && now - lastReport >= 300) {
                        lastReport = now;
                        // Only the fraction is filled in; OkGo's Progress also carries bytes sent,
                        // total size and speed.
                        deliverProgress(callback, (float) written / total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
            deliverProgress(callback, 1f);
        }
    }
}
