/*
 * Runs one recording session for an MP3Recorder: it reads microphone samples in a loop, encodes
 * them with the native encoder and appends the frames to the recorder's file until the recording
 * flag is cleared or an error ends the loop. Progress goes out as empty messages to the recorder's
 * handler: 1 when capture starts, 3 and 4 on entering and leaving a pause, 2 at the end, and a
 * negative code at each failure point. The recording flag is cleared on every exit, so
 * startRecording can run again.
 */
package com.valvarel.feature.yabe.utils;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class Mp3RecordThread extends Thread
{
    final MP3Recorder recorder;

    Mp3RecordThread(MP3Recorder mp3recorder)
    {
        super();
        recorder = mp3recorder;
    }


    public void run()
    {
        android.os.Process.setThreadPriority(-19);
        // A negative size means the device cannot record with this rate and format; code -1 is
        // sent and nothing is opened.
        int i = AudioRecord.getMinBufferSize(recorder.sampleRate, 16, 2);
        if (i < 0) 
        {
        	recorder.recording = false;
        	if (recorder.handler != null)
        		recorder.handler.sendEmptyMessage(-1);
        }
        else
        {
            // The recorder's internal buffer is twice the minimum size.
            AudioRecord audiorecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recorder.sampleRate, 16, 2, i * 2);
            
            // Holds ten samples per unit of sample rate: at 8000 Hz that is 80000 shorts, and the
            // MP3 buffer below becomes 7200 + 80000 × 2 × 1.25 = 207200 bytes.
            final short[] buffer_l = new short[1 * recorder.sampleRate * 2 * 5];
            final byte[] mp3buffer = new byte[(int) (7200 + (buffer_l.length * 2 * 1.25))];
            
            FileOutputStream fos;
            try
            {
            	fos = new FileOutputStream(new File(recorder.filePath));
            }
            catch(FileNotFoundException e)
            {
            	recorder.recording = false;
            	if (recorder.handler != null)
            		recorder.handler.sendEmptyMessage(-2);
            	audiorecord.release();
            	return;
            }

            // Mono input at the recording rate, output at the same rate with bitrate 32;
            // initEncoder adds quality 7.
            MP3Recorder.initEncoder(1 * recorder.sampleRate, 1, recorder.sampleRate, 32);
            
            recorder.paused = false;

            try
            {
                /*
                 * 启动录音
                 */
                try
                {
                    // On failure the recorder and file are released here and the outer finally
                    // closes the encoder, but code 2 is never sent.
                    audiorecord.startRecording();
                }
                catch (IllegalStateException ise)
                {
                	if (recorder.handler != null)
                		recorder.handler.sendEmptyMessage(-3);
                	audiorecord.release();
                	try
                	{
                		fos.close();
                	} catch (IOException e)
                	{
                	}
                	return;
                }
                try
                {
                	if (recorder.handler != null)
                		recorder.handler.sendEmptyMessage(1);

                    // Local copy of the last pause state, so codes 3 and 4 are sent once per
                    // transition instead of on every pass.
                    boolean paused = false;
                    /*
                     * 循环读取录音，编码后写入mp3文件
                     */
                    while (recorder.recording)
                    {
						if (recorder.paused) {
							if (!paused) {
								recorder.handler.sendEmptyMessage(3);
							}
							paused = true;

							// While paused, the loop keeps checking the flags without reading
							// audio.
							continue;
						}
						if (paused) {
							recorder.handler.sendEmptyMessage(4);
						}
						paused = false;
						int len = audiorecord.read(buffer_l, 0, i);

                    	if (len < 0)
						{
                    		if (recorder.handler != null)
                    			recorder.handler.sendEmptyMessage(-4);
                    		break;
                    	}
                    	if (len == 0)
                    		continue;

                    	// The same buffer is passed for both channels, matching the mono setup of
                    	// the encoder.
                    	int enc_bytes = MP3Recorder.encode(buffer_l, buffer_l, len, mp3buffer);

                        if (enc_bytes < 0)
						{
                        	if (recorder.handler != null)
                        		recorder.handler.sendEmptyMessage(-5);
                        	break;
                        }
                    	// Zero bytes means the encoder is still buffering, per encode's contract,
                    	// so there is nothing to write yet.
                    	if (enc_bytes == 0)
                    		continue;

                    	try
                    	{
                        	fos.write(mp3buffer, 0, enc_bytes);
						}
                    	catch (IOException e)
						{
                    		if (recorder.handler != null)
                    			recorder.handler.sendEmptyMessage(-6);
                    		break;
                    	}
                    }
                    /*
                     * 录音完成
                     */
                    int enc_bytes = MP3Recorder.flush(mp3buffer);
                    // The flush result above holds the frames still buffered in the encoder; it is
                    // reached after a normal stop and after every break out of the loop.
                    if (enc_bytes < 0)
                    {
                    	if (recorder.handler != null)
                    		recorder.handler.sendEmptyMessage(-5);
                    }
                    if (enc_bytes > 0)
                    	try
                    	{
                    		fos.write(mp3buffer, 0, enc_bytes);
                    	} catch (IOException e)
						{
                    		if (recorder.handler != null)
                    			recorder.handler.sendEmptyMessage(-6);
						}

                    try
					{
						fos.close();
					} catch (IOException e)
					{
						if (recorder.handler != null)
							recorder.handler.sendEmptyMessage(-7);
					}
                }
                finally
				{
                	// Stops and releases the microphone even if writing or closing threw, before
                	// the encoder is closed in the outer finally.
                	audiorecord.stop();
                    audiorecord.release();
                }
            }
            finally
			{
            	MP3Recorder.close();
            	recorder.recording = false;
			}

        	// Reached after a normal stop or a break on error; by then closing the file has been
        	// attempted and the microphone released.
        	if (recorder.handler != null)
        		recorder.handler.sendEmptyMessage(2);
        }
    }

}
