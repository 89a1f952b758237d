// Stand-in for the iFlytek speech SDK (not served): recognizes the text set on SpeechRecognizer.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Whatever the audio, the listener gets, on the main looper, the text given to setRecognizedText
 * as one final result in iFlytek's JSON ({"ws":[{"cw":[{"w":"..."}]},...]}, one ws entry per word
 * with its trailing spaces), or an error (no speech) when none is set.
 */
public class SpeechRecognizer {
	private static String recognizedText;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private volatile RecognizerListener listener;
	private final Runnable finish = new Runnable() {
		public void run() {
			RecognizerListener l = listener;
			listener = null;
			if (l == null)
				return;
			String text;
			synchronized (SpeechRecognizer.class) {
				text = recognizedText;
			}
			l.onEndOfSpeech();
			if (text == null || text.length() == 0)
				l.onError(new SpeechError("您好像没有说话哦"));
			else
				l.onResult(new RecognizerResult(toJson(text)), true);
		}
	};

	/** Test hook: what the next recognitions hear; null means silence. */
	public static synchronized void setRecognizedText(String text) {
		recognizedText = text;
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null)
			listener.onInit(ErrorCode.SUCCESS);
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		if (value == null)
			params.remove(key);
		else
			params.put(key, value);
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		cancel();
		this.listener = listener;
		handler.post(new Runnable() {
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		if (!"-1".equals(params.get(SpeechConstant.AUDIO_SOURCE)))
			handler.post(finish);
		return ErrorCode.SUCCESS;
	}

	static String toJson(String text) {
		try {
			JSONArray ws = new JSONArray();
			for (String w : text.split("(?<=\\s)(?=\\S)")) {
				ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(new JSONObject().put("sc", 0).put("w", w))));
			}
			return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Audio written for an external source (audio_source -1) is taken and not analysed. */
	public int writeAudio(byte[] buffer, int offset, int length) {
		return ErrorCode.SUCCESS;
	}

	/** With audio_source -1 the result comes after this, else once listening starts. */
	public void stopListening() {
		if (listener != null && "-1".equals(params.get(SpeechConstant.AUDIO_SOURCE)))
			handler.post(finish);
	}

	private void cancel() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
