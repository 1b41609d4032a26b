// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the sign-in ("auth") request and its
// answer, plain data holders with the fields the app sets and reads.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    /**
     * Sign-in request: scope names what is asked for (e.g. "snsapi_userinfo"), state comes back
     * unchanged in the answer.
     */
    public static class Req extends BaseReq {

        public String scope;

        public String state;
    }

    /**
     * Sign-in answer: errCode 0 means the user agreed, and code is the one-time code the app trades
     * for an access token.
     */
    public static class Resp {

        public int errCode;

        public String code;
    }
}
