/*
 * Fetches a file over HTTP with one shared OkHttp client and streams it to disk. It reports
 * progress, success or failure through OnDownloadListener. The address is first passed through
 * serverUrl, so downloads follow OkGo's server setting. A single instance is created lazily by get
 * and reused.
 */
package com.xp.xprinting.bean;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder with OkHttp, reporting progress in percent. The listener is
 * called on OkHttp's worker thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Creates the instance on the first call and returns the same one afterwards, so every
     * download shares one client and its connection pool.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url  the file's address
     * @param dir  the folder it is saved in
     * @param name the file name it is saved under
     */
    public void download(String url, final String dir, final String name, final OnDownloadListener listener) {
        Request request;
        try {
            // A malformed address makes the builder throw. The failure is then reported at once,
            // on the caller's thread, and no request is sent.
            request = new Request.Builder().url(serverUrl(url)).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, name);
                ResponseBody body = response.body();
                try {
                    // A non-2xx status or a missing body becomes an IOException, so it takes the
                    // same cleanup path as a read error. For example, a 404 is reported as "HTTP
                    // 404".
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    InputStream is = body.byteStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // contentLength is -1 when the server sends no length, so progress is
                            // only reported when the size is known. The product is computed as a
                            // long, so it does not overflow; for example, 50000 of 200000 bytes
                            // gives 25.
                            if (total > 0) {
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    // Removes the partly written file, so a failed download leaves nothing under
                    // that name.
                    file.delete();
                    listener.onDownloadFailed(e);
                } finally {
                    // Closing the response releases the connection in every outcome.
                    response.close();
                }
            }
        });
    }

    /** The address as OkGo sends it (to the xprinting.server property when set); unchanged when it can't be parsed. */
    public static String serverUrl(String url) {
        HttpUrl resolved = OkGo.resolve(url);
        return resolved == null ? url : resolved.toString();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
