// Stand-in for the EaseMob chat SDK (not served): in-memory chat for tests and local runs.
package com.easemob.chat;

public class EMChatOptions {
	boolean notify = true;
	boolean sound = true;
	boolean vibrate = true;
	boolean inBackground = true;
	OnMessageNotifyListener notifyListener;
	OnNotificationClickListener clickListener;

	public void setNotifyBySoundAndVibrate(boolean b) {
		notify = b;
	}

	public void setNoticeBySound(boolean b) {
		sound = b;
	}

	public void setNoticedByVibrate(boolean b) {
		vibrate = b;
	}

	public void setShowNotificationInBackgroud(boolean b) {
		inBackground = b;
	}

	public void setNotifyText(OnMessageNotifyListener l) {
		notifyListener = l;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener l) {
		clickListener = l;
	}
}
