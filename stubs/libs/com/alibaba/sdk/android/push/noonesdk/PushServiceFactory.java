// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory): there is no push
// service here, so every call fails ("-1") through its callback, posted on the main thread.
package com.alibaba.sdk.android.push.noonesdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void bindAccount(String account, CommonCallback callback) {
            fail(callback);
        }

        @Override
        public void removeAlias(String alias, CommonCallback callback) {
            fail(callback);
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static void fail(final CommonCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed("-1", "push not available here");
            }
        });
    }
}
