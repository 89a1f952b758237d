/*
 * Turns a tapped chat notification into an Intent for MainTabActivity carrying the extra jump=msg,
 * the same for every message. The application reference supplies the context for the Intent.
 */
package com.valvarel.feature.yabe.logic;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.valvarel.feature.yabe.ui.MainTabActivity;

class NotificationClickListener implements OnNotificationClickListener {
	final LinkeApplication application;
	NotificationClickListener(LinkeApplication application) {
	    this.application = application;
 	}
	@Override
	public Intent onNotificationClick(EMMessage message) {
	  	Intent intent = new Intent(application.getApplicationContext(), MainTabActivity.class);
	  	intent.putExtra("jump", "msg");
		return intent;
	}

}
