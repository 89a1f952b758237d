package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests/abandons audio focus while recording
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
