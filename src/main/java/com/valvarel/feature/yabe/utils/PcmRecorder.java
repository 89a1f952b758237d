package com.valvarel.feature.yabe.utils;

import android.os.Handler;

/**
 * Writes headerless 16-bit mono PCM with the same lifecycle as MP3Recorder.
 */
public class PcmRecorder
{
	volatile boolean recording = false;
	volatile boolean paused = false;

	Handler handler;
	String filePath;
	int sampleRate;

	/**
	 * @param filePath full path to save the recording, MUST make sure the dir exists
	 * @param sampleRate sample rate of the recording
	 */
	public PcmRecorder(String filePath, int sampleRate)
	{
		super();
		this.filePath = filePath;
		this.sampleRate = sampleRate;
	}

	public void startRecording()
	{
		// Ignored while recording; a stop or the thread ending allows the next start.
		if (recording)
			return;

		recording = true;
		new PcmRecordThread(this).start();
	}

	public void stopRecording()
	{
		recording = false;
	}
}
