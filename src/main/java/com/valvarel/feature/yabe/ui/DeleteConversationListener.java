/*
 * Dialog click listener that deletes the chat SDK conversation with the peer user, marks it read
 * and detaches the message list's adapter to empty the screen. It acts the same for any button.
 */
package com.valvarel.feature.yabe.ui;

import android.content.DialogInterface;

import com.easemob.chat.EMChatManager;

/**
 * 
 * 清除聊天记录的对话框监听器
 *
 */
class DeleteConversationListener implements DialogInterface.OnClickListener {
	final ChatActivity chatActivity;

	DeleteConversationListener(ChatActivity activity) {
		chatActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EMChatManager.getInstance().deleteConversation(chatActivity.peerUserId);
		chatActivity.markRead();
		chatActivity.messageList.setAdapter(null);
	}
}
