// Stand-in for Umeng push (not served): registers with a local device token, keeps the click handler.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A push message in Umeng's JSON: {"msg_id":..,"display_type":..,"body":{..},"extra":{..}}. */
public class UMessage {
	public static final String NOTIFICATION_GO_APP = "go_app";
	public static final String NOTIFICATION_GO_URL = "go_url";
	public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
	public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

	public final String msg_id;
	public final String display_type;
	public final String after_open;
	public final String ticker;
	public final String title;
	public final String text;
	public final String url;
	public final String activity;
	public final String custom;
	public final Map<String, String> extra = new HashMap<String, String>();

	public UMessage(JSONObject json) throws JSONException {
		msg_id = json.optString("msg_id");
		display_type = json.optString("display_type", "notification");
		JSONObject body = json.getJSONObject("body");
		after_open = body.optString("after_open", NOTIFICATION_GO_APP);
		ticker = body.optString("ticker");
		title = body.optString("title");
		text = body.optString("text");
		url = body.optString("url");
		activity = body.optString("activity");
		custom = body.optString("custom");
		JSONObject ex = json.optJSONObject("extra");
		if (ex != null) {
			for (Iterator<String> it = ex.keys(); it.hasNext();) {
				String k = it.next();
				extra.put(k, ex.getString(k));
			}
		}
	}
}
