/*
 * Turns three kinds of network task, told apart by their what code (38, 66 and 78), into protocol
 * requests, and turns the server replies back into results for the caller. handleRequest sets this
 * object as the task's listener, builds the matching request with ProtocolRequestBuilder and
 * passes it to the inherited deliver. The network layer then calls onSuccess or onFailure.
 * handleResponse parses the body with ResultParser and calls deliver on the request with a code, a
 * message and a payload. One instance is created lazily under the class lock; it registers itself
 * under the key logic_yabe_upload, and stopModule unregisters it.
 */
package com.valvarel.feature.yabe.logic;

import android.content.Context;

import com.valvarel.abilities.storage.ElementCache;
import com.valvarel.common.AppLog;
import com.valvarel.core.AbstractModule;
import com.valvarel.core.ListenerRegistry;
import com.valvarel.core.callback.RequestCallback;
import com.valvarel.core.models.NetworkRequest;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.protocol.ProtocolRequestBuilder;
import com.valvarel.feature.yabe.protocol.ResultParser;
import com.valvarel.feature.yabe.protocol.ResultParser.OnLoginRequiredListener;
import com.valvarel.feature.yabe.protocol.models.CreateItemResult;
import com.valvarel.feature.yabe.protocol.models.ModifyItemResult;
import com.valvarel.feature.yabe.protocol.models.UploadResult;

import java.io.UnsupportedEncodingException;

public class YabeUploadLogic extends AbstractModule implements
		RequestCallback, OnLoginRequiredListener {

	private ProtocolRequestBuilder protocol;
	/**
	 * The parser is given this object as its login-required listener, and onLoginRequired below
	 * has an empty body.
	 */
	private ResultParser parser = new ResultParser(this);
	/**
	 * The shared instance is read and written only inside the synchronized static methods.
	 */
	private static YabeUploadLogic instance = null;
	private final static String tag = YabeUploadLogic.class.getName();

	private YabeUploadLogic(ListenerRegistry registry, ElementCache abStorage,
			Context context) {
		super(registry);
		protocol = new ProtocolRequestBuilder(this, context);
		// ServiceManager.linkSiteUrl is read once here, when the single instance is built.
		protocol.setBaseUrl(ServiceManager.linkSiteUrl);
        registry.register("logic_yabe_upload", this);
	}

	/**
	 * Only the first call's arguments are used; later calls return the existing instance and
	 * ignore all three arguments, and the constructor does not use abStorage.
	 */
	public static synchronized YabeUploadLogic getInstance(ListenerRegistry registry,
			ElementCache abStorage, Context context) {
		if (instance == null) {
			instance = new YabeUploadLogic(registry, abStorage, context);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance has run. stopModule does not clear the field, so the same
	 * object is still returned after the module stops.
	 */
	public static synchronized YabeUploadLogic getCurrentInstance() {
		return instance;
	}

	@Override
	protected byte stopModule() {
        registry.unregister("logic_yabe_upload", this);
		return 0;
	}

	@Override
	public void onFailure(int status, String msg, NetworkTask task) {
		task.setListener(null);
		task.deliver(status, msg, null);
	}

	/**
	 * Replies whose code is not 200 return without any deliver call, so the shown code sends
	 * nothing back for them.
	 */
	void handleResponse(NetworkRequest request) {
		if (request == null)
			return;
		request.setListener(null);
		if (request.getCode() != 200)
			return;
		switch (request.getWhat()) {
		// For an image upload, the payload delivered is the URL from result.data.
		case 38: { // upload image
			UploadResult result = parser.parse(request, UploadResult.class);
			request.deliver(result.code, result.message,
					result.data.url);
			break;
		}
		case 66: { // create item
			CreateItemResult result = parser.parse(request,
					CreateItemResult.class);
			Goods post = (Goods) request.getParam("post");
			// Code 1 is the success case: only then is the server's new id copied into the Goods
			// that was passed as the post param. That same object is delivered in either case.
			if (result.code == 1)
				post.setId(result.data.id);
			request.deliver(result.code, result.message, post);
			break;
		}
		case 78: { // modify item
			ModifyItemResult result = parser.parse(request,
					ModifyItemResult.class);
			request.deliver(result.code, result.message, null);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void handleRequest(NetworkTask task) {
		if (task == null)
			return;
		task.setListener(this);
		switch (task.getWhat()) {
		case 38: // upload image
			try {
				deliver(protocol.buildUploadImageAbity(task));
			} catch (UnsupportedEncodingException e) {
				AppLog.error(tag, "Wrapper upload faile:" + e.toString());
			}
			break;
		case 66: // create item
			try {
				deliver(protocol.buildCreatePostAbity(task));
			} catch (UnsupportedEncodingException e) {
				AppLog.error(tag, "Wrapper createPost faile:" + e.toString());
			}
			break;
		case 78: // modify item
			try {
				// The modify case uses buildCreatePostUpload, while the create case uses
				// buildCreatePostAbity.
				deliver(protocol.buildCreatePostUpload(task));
			} catch (UnsupportedEncodingException e) {
				AppLog.error(tag, "Wrapper modifyItem faile:" + e.toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(NetworkTask task) {
		// Null tasks and tasks that are not a NetworkRequest are ignored, so handleResponse is
		// only ever given a NetworkRequest.
		if (task == null || !(task instanceof NetworkRequest))
			return;
		handleResponse((NetworkRequest) task);
	}

	@Override
	public void onLoginRequired() {

	}
}
