// Stand-in for the WeChat open SDK (com.tencent.mm.sdk). It behaves as a phone WITHOUT WeChat:
// the app id registers, but no request reaches anybody, so sign-in and share answer nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * checkSignature asks WeChat to check the app's signature; there is no WeChat here to ask.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChatApi();
    }

    /**
     * The link on a phone without WeChat.
     */
    private static final class NoWeChatApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            // Registering needs only an id; it is kept by WeChat, which is not here.
            return appId != null && appId.length() > 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // No WeChat app to hand the request to: nothing is delivered and no answer comes back.
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }
    }
}
