// Stand-in for the iFlytek speech SDK (not served): recognizes the text set on SpeechRecognizer.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	public SpeechError(String description) {
		super(description);
	}
}
