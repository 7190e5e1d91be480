// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.CloudPushService): binding this device to an account or alias.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void bindAccount(String account, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);
}
