// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, "libammsdk"): the common part of the
// requests the app hands to IWXAPI.sendReq. Written from the app's callers; no WeChat code inside.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to WeChat. transaction is the caller's id for it (ShareWeiXin builds "webpage" + time).
 */
public abstract class BaseReq {

    public String transaction;
}
