package com.valvarel.feature.yabe.utils;

import android.os.Handler;

/**
 * Writes headerless 16-bit mono PCM with the same lifecycle as MP3Recorder.
 */
public class PcmRecorder
{
	boolean recording = false;
	boolean paused = false;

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
		// Ignored while a recording thread has marked itself running.
		if (recording)
			return;

		new PcmRecordThread(this).start();
	}

	public void stopRecording()
	{
		recording = false;
	}
}
