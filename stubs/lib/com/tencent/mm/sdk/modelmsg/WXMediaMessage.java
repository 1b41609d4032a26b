// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): a shared message, a plain data holder.
package com.tencent.mm.sdk.modelmsg;

/**
 * What is shared: the web page, with the title, description and thumbnail (PNG bytes) shown for it.
 */
public class WXMediaMessage {

    public WXWebpageObject mediaObject;

    public String title;

    public String description;

    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject object) {
        this.mediaObject = object;
    }
}
