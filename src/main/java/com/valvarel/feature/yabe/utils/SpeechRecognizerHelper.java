package com.valvarel.feature.yabe.utils;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Speech recognition: writes the pcm file saved while recording (16k mono) to the iFlytek
 * recognizer; the result goes to listener
 */
public class SpeechRecognizerHelper {
	private SpeechRecognizer recognizer;

	public SpeechRecognizerHelper(Context context) {
		recognizer = SpeechRecognizer.createRecognizer(context, null);
	}

	public void startRecognition(String pcmPath, RecognizerListener listener) {
		// Audio source -1: the audio is written with writeAudio
		recognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
		recognizer.startListening(listener);
		FileInputStream in = null;
		try {
			in = new FileInputStream(pcmPath);
			byte[] buffer = new byte[1280];
			int len;
			while ((len = in.read(buffer)) > 0) {
				recognizer.writeAudio(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(in);
		}
		recognizer.stopListening();
	}
}
