/*
 * Broadcast receiver for delivery reports: it looks up the message named by the "msgid" and "from"
 * extras, marks it delivered, stops the broadcast and redraws the chat list.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * 
 * 获取聊天消息DELIVERED广播
 *
 */
class MessageDeliveredReceiver extends BroadcastReceiver {
	final ChatActivity chatActivity;

	MessageDeliveredReceiver(ChatActivity activity) {
		super();
		chatActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgId = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(from);
		if (conversation != null) {
			EMMessage emmessage = conversation.getMessage(msgId);
			if (emmessage != null) {
				emmessage.isDelivered = true;
			}
		}
		// abortBroadcast only has effect on an ordered broadcast, where it keeps lower-priority
		// receivers from getting this one.
		abortBroadcast();
		// 界面刷新
		chatActivity.chatAdapter.notifyDataSetChanged();
	}
}
