// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): a shared web page, a plain data holder.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
