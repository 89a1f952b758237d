/*
 * Network task that adds an HTTP URL, a method (GET unless changed) and a body entity. It copies
 * its what code, flags, params, handler and listener from an existing task. Results enter through
 * deliverBytes, which passes raw bytes to the inherited deliver, where code 200 counts as success.
 */
package com.valvarel.core.models;

import org.apache.http.HttpEntity;

public class NetworkRequest extends NetworkTask {
	
	private String url;
	private String method = "GET";
	private HttpEntity body;
	
	public NetworkRequest(NetworkTask req){
		super(req.getWhat());
		initFrom(req);
	}
	
	public NetworkRequest(NetworkTask req, String tag) {
		super(req.getWhat());
		initWithTag(req, tag);
	}
	
	private void initFrom(NetworkTask req) {
		// The one-argument constructor always uses this fixed tag, while the other constructor
		// takes the caller's tag.
		setTag("abity_network");
		setWhat(req.getWhat());
		setFlags(req.getFlags());
		// The params map is shared by reference with the source task, so a later putParam on
		// either task is seen by both.
		setParams(req.getParams());
		setHandler(req.getHandler());
		setListener(req.getListener());
	}
	
	private void initWithTag(NetworkTask req,String tag){
		setTag(tag);
		setWhat(req.getWhat());
		setFlags(req.getFlags());
		setParams(req.getParams());
		setHandler(req.getHandler());
		setListener(req.getListener());
	}

	public String getUrl() {
		return url;
	}

	public void deliverBytes(int code, String message, byte[] data) {
		super.deliver(code, message, data);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setBody(HttpEntity body) {
		this.body = body;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public HttpEntity getBody() {
		return body;
	}
}
