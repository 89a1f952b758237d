package com.valvarel.feature.yabe.utils;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音识别：把录音时保存的 pcm 文件（16k 单声道）写给讯飞识别器，结果交给 listener
 */
public class SpeechRecognizerHelper {
	private SpeechRecognizer recognizer;

	public SpeechRecognizerHelper(Context context) {
		recognizer = SpeechRecognizer.createRecognizer(context, null);
	}

	public void startRecognition(String pcmPath, RecognizerListener listener) {
		// 音频源 -1：由 writeAudio 写入音频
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
