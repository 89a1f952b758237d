package com.valvarel.feature.yabe.utils;

import android.os.Handler;

public class MP3Recorder
{
	static
	{
        // Loaded once per process when the class is first used; missing the library fails here.
        System.loadLibrary("mp3lame");
    }


    public static void initEncoder(int inSampleRate, int numChannels, int outSampleRate, int bitRate)
    {
        // Quality is fixed at 7 for every recording.
        init(inSampleRate, numChannels, outSampleRate, bitRate, 7);
    }

    /**
     * Initialize lame with the given parameters.
     */
    public static native void init(int inSampleRate, int numChannels, int outSampleRate, int outBitrate, int quality);

    /**
     * @param buffer_l Input buffer for left channel. Can be the same as buffer_r for mono.
     * @param buffer_r Input buffer for right channel. Can be the same as buffer_l for mono.
     * @param samples Number of samples per channel
     * @param mp3buf Output buffer for encoded mp3 frames.
     * @return Number of bytes output to mp3buf. Can be 0 if the lame buffer is buffering.
     *          Negative value means an error during the encoding process.
     */
    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();

	/**
	 * Set true by startRecording before Mp3RecordThread starts and cleared when it ends; stopRecording
	 * only asks the loop to exit.
	 */
	volatile boolean recording = false;
	volatile boolean paused = false;

	Handler handler;
	String filePath;
	int sampleRate;

	/**
	 * @param filePath full path to save the recording, MUST make sure the dir exists
	 * @param sampleRate sample rate of the recording
	 */
	public MP3Recorder(String filePath, int sampleRate)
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
		new Mp3RecordThread(this).start();
	}

	public void stopRecording()
	{
		recording = false;
	}

	public int getStatus()
	{return 0;
		
	}

	public void resumeRecording()
	{
		paused = false;
	}
}
