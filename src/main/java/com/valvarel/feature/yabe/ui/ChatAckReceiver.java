/*
 * Handles a broadcast that names a message id and a sender. It looks up the sender's conversation,
 * marks that message as acked, and stops the broadcast from going on.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class ChatAckReceiver extends BroadcastReceiver {

    final MainTabActivity mainTabActivity;

    ChatAckReceiver(MainTabActivity mainTabActivity){
        this.mainTabActivity = mainTabActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String msgid = intent.getStringExtra("msgid");
        String from = intent.getStringExtra("from");
        // mark the message named in the broadcast as acknowledged
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        // If either the conversation or the message is missing, nothing is marked, but the
        // broadcast is still aborted below.
        if (conversation != null) {
            EMMessage msg = conversation.getMessage(msgid);
            if (msg != null) {
                msg.isAcked = true;
            }
        }

        // For an ordered broadcast, this keeps later receivers from seeing it. It runs whether or
        // not a message was found.
        abortBroadcast();
    }
}
