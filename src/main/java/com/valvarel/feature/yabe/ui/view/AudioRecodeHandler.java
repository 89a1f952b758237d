/*
 * Turns messages posted for an AudioRecodeView into calls on it: what 1 and 2 refresh the volume
 * display, 0 dismisses the view, and any other code is ignored.
 */
package com.valvarel.feature.yabe.ui.view;

import android.os.Handler;
import android.os.Message;

class AudioRecodeHandler extends Handler
{
	final AudioRecodeView mAudioRecodeView;

	AudioRecodeHandler(AudioRecodeView audioRecodeView)
	{
		mAudioRecodeView = audioRecodeView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case (1):
		{
			AudioRecodeView.showVolumeLevel(mAudioRecodeView, msg.arg1);
			break;
		}
		case (0):
		{
			mAudioRecodeView.dismiss();
			break;
		}
		case (2):
		{
			// Unlike case 1, the level comes from the view's own amplitude field, so the sender
			// needs no argument.
			AudioRecodeView.showVolumeLevel(mAudioRecodeView, mAudioRecodeView.amplitude);

			break;
		}
		default:
			break;
		}
	}
}
