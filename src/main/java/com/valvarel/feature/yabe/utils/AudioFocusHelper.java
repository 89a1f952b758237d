package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 录音时申请/释放音频焦点
 */
public class AudioFocusHelper {
	private AudioManager audioManager;
	private AudioManager.OnAudioFocusChangeListener listener;

	public AudioFocusHelper(Context context, AudioManager.OnAudioFocusChangeListener listener) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.listener = listener;
	}

	public boolean requestFocus(int durationHint) {
		return audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, durationHint)
				== AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public void abandonFocus() {
		audioManager.abandonAudioFocus(listener);
	}
}
