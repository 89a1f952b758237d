/*
 * Carries one unit of asynchronous work: a what code, flags and a parameter map going in, and a
 * result code, message and data coming out. deliver stores the result and then reports it. It
 * prefers the RequestCallback, which gets onSuccess or onFailure, and otherwise sends an Android
 * Handler message whose what is the task's what, arg1 is the code and obj is the task itself. Each
 * instance takes a serial number from a static counter when it is constructed.
 */
package com.valvarel.core.models;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvarel.common.DeviceInfo;
import com.valvarel.core.callback.RequestCallback;

import java.util.HashMap;

public class NetworkTask {
	private static int counter = 0;
	
	private int serial;
	private String tag;
	
	private int what;
	private int code;
	private String message;
	private Object data;
	
	private int flags = 0;
	private HashMap<String, Object> params;
	
	private Handler handler;
	private RequestCallback listener;

	public NetworkTask(int what) {
		// Serials start at 1 and increase by one for every task built, of any subclass.
		this.serial = ++counter;
		this.what = what;
		this.params = new HashMap<String, Object>(5);
	}
	
	private void notifyHandler() {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = code;
		msg.obj = this;
		handler.sendMessage(msg);
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}
	
	public final synchronized void deliver(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
		
		// requests succeed on HTTP 200, other tasks on code 1
		if (listener != null) {
			if ((this instanceof NetworkRequest && this.code == 200) || (!(this instanceof NetworkRequest) && this.code == 1)) {
				listener.onSuccess(this);
			} else {
				listener.onFailure(this.code, this.message, this);
			}
		} else if (handler != null) {
			notifyHandler();
		}
	}
	
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public final void setListener(RequestCallback listener) {
		this.listener = listener;
	}
	
	public final void putParam(String k, Object v) {
		// Keys that DeviceInfo.isEmpty rejects are dropped without notice, while null values are
		// stored as given.
		if (!DeviceInfo.isEmpty(k)) {
			this.params.put(k, v);
		}
	}
	
	public final void setParams(HashMap<String, Object> params){
		this.params = params;
	}

	public final void setWhat(int what) {
		this.what = what;
	}
	
	public final void setCode(int code){
		this.code = code;
	}
	
	public final void setTag(String tag) {
		this.tag = tag;
	}
	
	public final int getFlags() {
		return this.flags;
	}
	
	public final Object getParam(String name) {
		return this.params.get(name);
	}
	
	public final String getTag() {
		return this.tag;
	}

	public String getMessage() {
		String msg = message;
		if (code != 42000) {
		} 
		// A null or empty message falls back to the code as text, so code 500 with no message
		// gives "500".
		return TextUtils.isEmpty(msg) ? "" + code : msg;
	}

	public final int getWhat() {
		return this.what;
	}
	
	public final HashMap<String, Object> getParams(){
		return this.params;
	}

	public final synchronized Object getData() {
		return data;
	}
	
	public final int getCode() {
		return this.code;
	}

	public final Handler getHandler() {
		return handler;
	}

	public final RequestCallback getListener() {
		return listener;
	}
}
