// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelbase.BaseReq): base of requests sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
