// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the app's link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app's WeChat app id; true when it is taken. */
    boolean registerApp(String appId);

    /** Hands a sign-in or share request to WeChat; true when WeChat took it. */
    boolean sendReq(BaseReq req);

    /** Whether the WeChat app is on this phone. */
    boolean isWXAppInstalled();
}
