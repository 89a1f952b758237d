package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a recording (local path or network url), one at a time
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private static AudioPlayer instance;

	private MediaPlayer player;
	private PlaybackCallback callback;

	public static synchronized AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void play(String path, PlaybackCallback callback) {
		stopPlayer();
		this.callback = callback;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayer();
		}
	}

	public void stopPlayer() {
		if (player != null) {
			player.release();
			player = null;
			if (callback != null) {
				callback.onPlaybackStop();
			}
		}
		callback = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if (callback != null) {
			callback.onPlaybackStart();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayer();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlayer();
		return true;
	}

	public interface PlaybackCallback {
		void onPlaybackStart();

		void onPlaybackStop();
	}
}
