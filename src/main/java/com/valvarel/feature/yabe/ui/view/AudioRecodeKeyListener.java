/*
 * Key listener that dismisses its AudioRecodeView on the back key and consumes that event; other
 * keys are left unconsumed.
 */
package com.valvarel.feature.yabe.ui.view;

import android.view.KeyEvent;
import android.view.View;

class AudioRecodeKeyListener implements View.OnKeyListener
{
	final AudioRecodeView mAudioRecodeView;

	AudioRecodeKeyListener(AudioRecodeView audioRecodeView)
	{
		mAudioRecodeView = audioRecodeView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mAudioRecodeView.dismiss();
			return true;
		}		
		// Any other key clears focusability on the view that received it.
		v.setFocusable(false);
		return false;
	}
}
