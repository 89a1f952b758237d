// Stand-in for Umeng push (not served): registers with a local device token, keeps the click handler.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import java.util.Map;

/** What a tap on a push notification does, by the message's after_open. */
public class UmengNotificationClickHandler {
	public void handleMessage(Context context, UMessage msg) {
		if (UMessage.NOTIFICATION_GO_URL.equals(msg.after_open))
			openUrl(context, msg);
		else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open))
			openActivity(context, msg);
		else if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open))
			dealWithCustomAction(context, msg);
		else
			launchApp(context, msg);
	}

	public void launchApp(Context context, UMessage msg) {
		Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (i != null)
			start(context, i, msg);
	}

	public void openUrl(Context context, UMessage msg) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)), msg);
	}

	public void openActivity(Context context, UMessage msg) {
		start(context, new Intent().setClassName(context, msg.activity), msg);
	}

	/** For "go_custom" messages: the app's subclass decides. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	private static void start(Context context, Intent i, UMessage msg) {
		for (Map.Entry<String, String> e : msg.extra.entrySet())
			i.putExtra(e.getKey(), e.getValue());
		context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
