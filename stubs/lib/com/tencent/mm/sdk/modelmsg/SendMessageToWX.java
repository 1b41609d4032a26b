// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the share request, a plain data holder.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * Shares message into a chat (WXSceneSession) or to Moments (WXSceneTimeline).
     */
    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;

        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;

        public int scene;
    }
}
