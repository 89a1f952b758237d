/*
 * Runs one recording session for a PcmRecorder: it reads raw microphone bytes and appends them
 * unchanged to the recorder's file until the recording flag is cleared or a read fails. It reports
 * through the recorder's handler with the same message codes as the MP3 thread (1 at start, 3 and
 * 4 around pauses, 2 at the end, negative codes on failures), with no encoding step. The recording
 * flag is cleared on every exit.
 */
package com.valvarel.feature.yabe.utils;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class PcmRecordThread extends Thread
{
    final PcmRecorder recorder;

    PcmRecordThread(PcmRecorder mp3recorder)
    {
        super();
        recorder = mp3recorder;
    }


    public void run()
    {
        android.os.Process.setThreadPriority(-19);
        int i = AudioRecord.getMinBufferSize(recorder.sampleRate, 16, 2);
        if (i < 0)
        {
        	recorder.recording = false;
        	if (recorder.handler != null)
        		recorder.handler.sendEmptyMessage(-1);
        }
        else
        {
            AudioRecord audiorecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recorder.sampleRate, 16, 2, i * 2);

            // Byte buffer of sampleRate × 20 bytes, for example 160000 at 8000 Hz; each read asks
            // for at most the minimum buffer size i.
            final byte[] buffer = new byte[1 * recorder.sampleRate * 2 * 5 * 2];

            FileOutputStream fos;
            try
            {
            	fos = new FileOutputStream(new File(recorder.filePath));
            }
            catch(FileNotFoundException e)
            {
            	// Cleared before -2 is sent, so a start triggered by that message is not ignored.
            	recorder.recording = false;
            	audiorecord.release();
            	if (recorder.handler != null)
            		recorder.handler.sendEmptyMessage(-2);
            	return;
            }

            recorder.paused = false;

            try
            {
                /*
                 * 启动录音
                 */
                try
                {
                    // On failure the catch below releases the recorder and closes the file, but
                    // code 2 is never sent.
                    audiorecord.startRecording();
                }
                catch (IllegalStateException ise)
                {
                	audiorecord.release();
                	try
                	{
                		fos.close();
                	}
                	catch (IOException e)
                	{
                		e.printStackTrace();
                	}
                	if (recorder.handler != null)
                		recorder.handler.sendEmptyMessage(-3);
                	return;
                }
                try
                {
                	if (recorder.handler != null)
                		recorder.handler.sendEmptyMessage(1);

                    // Tracks the pause state seen on the previous pass, so codes 3 and 4 go out
                    // once per change.
                    boolean paused = false;
                    /*
                     * 循环向文件中写入PCM数据
                     */
                    while (recorder.recording)
                    {
						if (recorder.paused) {
							if (!paused) {
								recorder.handler.sendEmptyMessage(3);
							}
							paused = true;

							continue;
						}
						if (paused) {
							recorder.handler.sendEmptyMessage(4);
						}
						paused = false;
						int len = audiorecord.read(buffer, 0, i);

                    	if (len < 0)
						{
                    		if (recorder.handler != null)
                    			recorder.handler.sendEmptyMessage(-4);
                    		break;
                    	}
                    	if (len == 0)
                    		continue;

                    	try
                    	{
                        	// Bytes are written exactly as read. A failed write is only printed
                        	// and the loop keeps reading, unlike a read error, which sends -4 and
                        	// ends the loop.
                        	fos.write(buffer, 0, len);
						}
                    	catch (IOException e)
						{
							e.printStackTrace();
                    	}
                    }
                    /*
                     * 录音完成
                     */
                    try
					{
    					// Flush, then close; a failure in either sends -7, and the microphone is
    					// still stopped and released in the finally below.
    					fos.flush();
						fos.close();
					} catch (IOException e)
					{
						if (recorder.handler != null)
							recorder.handler.sendEmptyMessage(-7);
					}
                }
                finally
				{
                	audiorecord.stop();
                    audiorecord.release();
                }
            }
            finally
			{
            	// Cleared on every path through this try, including the return after a failed
            	// start.
            	recorder.recording = false;
			}

        	if (recorder.handler != null)
        		recorder.handler.sendEmptyMessage(2);
        }
    }

}
