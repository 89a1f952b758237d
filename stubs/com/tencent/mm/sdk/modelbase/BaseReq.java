// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served): records what is sent.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
