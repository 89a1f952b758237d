// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served): records what is sent.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
