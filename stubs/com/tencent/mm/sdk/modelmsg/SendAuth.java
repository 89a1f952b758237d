// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served): records what is sent.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
