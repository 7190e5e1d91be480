// Stand-in for OkGo 3 (com.lzy.okgo.callback.StringCallback): answer body as a String, callbacks run on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /** A 2xx reply; response.body() is the reply text. */
    public abstract void onSuccess(Response<String> response);

    /** Network failure, bad url or a non-2xx reply. */
    public void onError(Response<String> response) {
        if (response.getException() != null) {
            Log.e("OkGo", "request failed", response.getException());
        }
    }

    /** Last call of every request, after onSuccess or onError. */
    public void onFinish() {
    }

    /** Progress of the request body being sent. */
    public void uploadProgress(Progress progress) {
    }
}
