// Stand-in for the iFlytek speech SDK (not served): recognizes the text set on SpeechRecognizer.
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String AUDIO_SOURCE = "audio_source";
}
