// Stand-in for the iFlytek speech SDK (not served): recognizes the text set on SpeechRecognizer.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
