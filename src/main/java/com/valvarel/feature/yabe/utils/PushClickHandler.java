package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.content.Intent;

import com.valvarel.feature.yabe.ui.SystemMessageActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * A tap on a custom push notification opens the system messages
 */
public class PushClickHandler extends UmengNotificationClickHandler {

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		context.startActivity(new Intent(context, SystemMessageActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
