/*
 * Orders chat conversations by the time of their last message, newest first, for the message list.
 * The compare method casts both arguments and hands them to compareConversations.
 */
package com.valvarel.feature.yabe.ui;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator {
    final MessageFragment messageFragment;

    ConversationTimeComparator(MessageFragment messageFragment){
        this.messageFragment = messageFragment;
    }

    /**
     * Each conversation needs a last message, since its time is read directly. Example: con1 at
     * 100 and con2 at 200 returns 1, so con2 sorts first. Equal times return 0.
     */
    public int compareConversations(EMConversation con1, EMConversation con2) {
        EMMessage con2LastMessage = con2.getLastMessage();
        EMMessage con1LastMessage = con1.getLastMessage();
        if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
            return 0;
        } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Any element that is not an EMConversation makes this cast throw a ClassCastException.
        return compareConversations((EMConversation)lhs, (EMConversation)rhs);
    }
}
