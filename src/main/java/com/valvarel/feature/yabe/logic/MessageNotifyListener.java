/*
 * Supplies the text for chat notifications: a count of new messages for the summary, one line per
 * new message, and a fixed title. Each new-message line is the text body or the image file name,
 * prefixed with the sender's from_nickname attribute when that is present.
 */
package com.valvarel.feature.yabe.logic;

import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

class MessageNotifyListener implements OnMessageNotifyListener {
	final LinkeApplication application;
	MessageNotifyListener(LinkeApplication application) {
    this.application = application;
 	}
	@Override
	public String onLatestMessageNotify(final EMMessage message,
			int fromUsersNum, int messageNum) {
		// The summary uses only messageNum; the message itself and the sender count are ignored.
		return "您有" + messageNum + "条新消息";
	}

	@Override
	public String onNewMessageNotify(final EMMessage message) {
			String nickname = null;
			try {
				// If reading the attribute throws, nickname stays null and the line carries only
				// the content.
				nickname = message.getStringAttribute("from_nickname");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			
	        // Bodies that are neither text nor image leave the content empty.
	        String chatContent =  "";
            if(message.getBody() instanceof TextMessageBody){
                TextMessageBody messageBody=(TextMessageBody) message.getBody();
                chatContent =messageBody.getMessage();
            }else if(message.getBody() instanceof ImageMessageBody){
                ImageMessageBody imageMessageBody=(ImageMessageBody) message.getBody();
                chatContent =imageMessageBody.getFileName(); 
            }
			
            String ret = chatContent;
            if (!TextUtils.isEmpty(nickname)) {
            	// For example, nickname N with text hi gives "N:hi", and an empty nickname gives
            	// just "hi".
            	ret = nickname + ":" + chatContent;
            }
			return ret;
		
	}

	@Override
	public String onSetNotificationTitle(EMMessage message) {
		return "fine提醒您";
	}

}
